/*
 * Stand-in server area (see StandInServer): welfare center, coupons, experience money, red packets, sign-in, points, novice tasks, invites, birthday.
 * It keeps per user (Account) the coupons, the experience money, the days signed with the points
 * each gave, the sign cards, the points exchanged, the records of points and red coins, the
 * fee-deduction switches, the novice rewards drawn, the friends invited and the year of the last
 * birthday coupon. The red coins and the VIP coupons are ProfileApi's, the red packets that bids
 * use InvestApi's. The rules (points per sign, prices, limits) are this server's own.
 */
package com.my089.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

public class RewardApi extends Api {

    static final long DAY = 86400000L;
    /** Points for one red coin, the fewest points exchanged at once. */
    public int pointsPerCoin = 10, leastExchange = 20;
    /** Red coins a sign card costs, cards a user may buy a month, points of the birthday sign. */
    public int cardPrice = 10, cardsPerMonth = 3, birthdayPoints = 50;
    /** The experience money's yearly rate (percent) and term (days). */
    public BigDecimal goldRate = new BigDecimal("8");
    public int goldTerm = 3;
    /** Red coins of the novice packets 112 (phone and real name), 113 (bid), 114 (recharge), 115 (invite). */
    public final Map<String, String> packetCoins = new LinkedHashMap<>();
    /** The VIP coupon (yuan) of the mystery award, and the birthday voucher (yuan). */
    public String awardCoupon = "30", birthdayVoucher = "50";
    public final Map<String, Account> accounts = new HashMap<>();
    private int issued;

    /** What one user holds here. */
    public static class Account {
        public final List<Item> coupons = new ArrayList<>(), golds = new ArrayList<>(), cards = new ArrayList<>();
        /** The days signed and the points that each gave (0 for a day made up with a card). */
        public final TreeMap<LocalDate, Integer> signs = new TreeMap<>();
        public BigDecimal points = BigDecimal.ZERO, pointsUsed = BigDecimal.ZERO;
        public final List<Map<String, Object>> pointRecords = new ArrayList<>(), coinRecords = new ArrayList<>();
        /** Red coins pay the fees of loans (1), withdrawals (2), interest (3). */
        public final boolean[] deduction = new boolean[3];
        /** The novice rewards drawn: "112" to "115", "award". */
        public final Set<String> drawn = new HashSet<>();
        public final List<String> invitees = new ArrayList<>();
        public String monthCard = "";
        public int birthdayYear, goldsGiven;
    }

    /** A coupon, experience money or sign card; used and expires are millis (0: not used). */
    public static class Item {
        public String id, name, type = "0", description = "";
        public BigDecimal amount = BigDecimal.ZERO, profit = BigDecimal.ZERO;
        public int days;
        public long received = System.currentTimeMillis(), expires = received + 30 * DAY, used;

        /** 0 usable, 2 used, -1 expired. */
        public String state() {
            return used > 0 ? "2" : expires < System.currentTimeMillis() ? "-1" : "0";
        }
    }

    public RewardApi(StandInServer server) {
        super(server);
        store.reward = this;
        packetCoins.put("112", "5");
        packetCoins.put("113", "10");
        packetCoins.put("114", "10");
        packetCoins.put("115", "20");
        // welfare center, coupons
        server.route("/FuliCenter", call -> welfare(call.requireUser()));
        server.route("/FuliCenterCoupon", this::coupons);
        server.route("/FuliCenterCouponVipXuqiInit", call -> {
            Item coupon = renewal(call);
            Map<String, Object> result = ok();
            result.put("renewalDate", date(vipEnd(call.requireUser()) + coupon.days * DAY));
            return result;
        });
        server.route("/FuliCenterCouponVipXuqi", call -> {
            Store.User user = call.requireUser();
            Item coupon = renewal(call);
            long start = store.profile.isVip(user) ? store.profile.vips.get(user.id)[0] : System.currentTimeMillis();
            store.profile.vips.put(user.id, new long[] {start, vipEnd(user) + coupon.days * DAY});
            coupon.used = System.currentTimeMillis();
            return ok();
        });
        server.route("/home/useCoupon", call -> {
            Item coupon = find(account(call.requireUser()).coupons, call.param("couponId"));
            return HomeApi.page(coupon.name, "0".equals(coupon.state()) ? coupon.description + "，出借时选择使用，有效期至" + date(coupon.expires)
                    : "2".equals(coupon.state()) ? "该优惠券已使用" : "该优惠券已过期");
        });
        // experience money
        server.route("/FuliCenterTiyanjin", this::golds);
        server.route("/FuliCenterTiyanjinExplain", call -> {
            Map<String, Object> result = ok();
            result.put("experienceGoldExplain", "体验金按年化" + goldRate.toPlainString() + "%计息，期限" + goldTerm
                    + "天，使用后收益直接发放至账户余额，本金由平台收回。");
            return result;
        });
        server.route("/FuliCenterTiyanjinUse", this::useGold);
        // red packets (InvestApi's packets)
        server.route("/home/activityRedPacketList", this::packets);
        // sign-in and sign cards
        server.route("/home/signInfo/", call -> signInfo(call.requireUser()));
        server.route("/HomeSignInfo", call -> signInfo(call.requireUser()));
        server.route("/HomeSign", this::sign);
        server.route("/home/supplementalSign/", this::makeUp);
        server.route("/home/receiveSignCardByMonth/", call -> {
            Store.User user = call.requireUser();
            Account account = account(user);
            String month = LocalDate.now().toString().substring(0, 7);
            refuseIf(month.equals(account.monthCard), "本月补签卡已领取");
            account.monthCard = month;
            account.cards.add(item("每月赠送补签卡", "0", BigDecimal.ZERO));
            Map<String, Object> result = ok();
            result.put("signCardCount", String.valueOf(usable(account.cards)));
            return result;
        });
        server.route("/home/supplementalSignCardList/", this::cards);
        server.route("/home/isCanExchangeSignCard/", call -> {
            Store.User user = call.requireUser();
            String refusal = cardRefusal(user);
            Map<String, Object> result = ok();
            result.put("isCanExchangeSignCard", flag(refusal == null));
            result.put("canExchangeSignCardCount", String.valueOf(cardsLeft(account(user))));
            result.put("canNotExchangeSignCardMsg", refusal != null ? refusal
                    : "每张补签卡需" + cardPrice + "红币，您当前有" + money(coins(user)) + "红币");
            return result;
        });
        server.route("/home/exchangeSignCard/", call -> {
            Store.User user = call.requireUser();
            String refusal = cardRefusal(user);
            Map<String, Object> result = ok();
            if (refusal != null) {
                result.put("result", 0);
                result.put("message", refusal);
                return result;
            }
            addCoins(user, new BigDecimal(cardPrice).negate(), "兑换补签卡");
            account(user).cards.add(item("红币兑换补签卡", "1", BigDecimal.ZERO));
            result.put("result", 1);
            result.put("message", "兑换成功");
            return result;
        });
        server.route("/home/signRule/", call -> HomeApi.page("签到规则", "每日签到可得积分，连续签到第N天得N积分；生日当天签到另得"
                + birthdayPoints + "积分；连续签到每满7天额外赠送1张补签卡。补签卡可补签近12天内漏签的日期，每张" + cardPrice
                + "红币，每月最多兑换" + cardsPerMonth + "张，每月可免费领取1张。"));
        // points and red coins
        server.route("/MyHb", call -> myCoins(call.requireUser()));
        server.route("/Exchange", this::exchange);
        server.route("/IntegralInfos", call -> records(call, account(call.requireUser()).pointRecords, "User_BonusRecord"));
        server.route("/IntegralRecord", call -> records(call, account(call.requireUser()).coinRecords, "User_IntegralRecord"));
        server.route("/HomeRedCurrencyDeductionList", call -> {
            boolean[] on = account(call.requireUser()).deduction;
            Map<String, Object> result = ok();
            result.put("isLoanFee", flag(on[0]));
            result.put("isWithdrawalFee", flag(on[1]));
            result.put("isInterestFee", flag(on[2]));
            return result;
        });
        server.route("/HomeRedCurrencyDeductionSwitch", call -> {
            boolean[] on = account(call.requireUser()).deduction;
            int type = call.intParam("switchType", 0);
            refuseIf(type < 1 || type > 3, "设置类型有误");
            on[type - 1] = "1".equals(call.param("switchState"));
            return ok();
        });
        // novice tasks
        server.route("/XinshouTaskRule", call -> taskRule(call.requireUser()));
        server.route("/XinshouTaskGetRedPacket", call -> {
            Store.User user = call.requireUser();
            String type = call.param("redTypeP");
            refuseIf(!packetCoins.containsKey(type), "红包类型有误");
            refuseIf(!taskDone(user, type), "请先完成任务");
            refuseIf(!account(user).drawn.add(type), "该红包已领取");
            addCoins(user, new BigDecimal(packetCoins.get(type)), "新手任务红包");
            Map<String, Object> result = ok();
            result.put("amount", packetCoins.get(type));
            return result;
        });
        server.route("/XinshouTaskGetRedPacketForMysteryAward", call -> {
            Store.User user = call.requireUser();
            for (String type : packetCoins.keySet()) {
                refuseIf(!taskDone(user, type), "请先完成全部新手任务");
            }
            refuseIf(!account(user).drawn.add("award"), "神秘大礼包已领取");
            Map<String, Object> coupon = store.profile.addVipCoupon(user, "VIP服务券", awardCoupon);
            Map<String, Object> result = ok();
            result.put("amount", awardCoupon);
            result.put("startDate", coupon.get("receiveDate"));
            result.put("endDate", coupon.get("overDate"));
            return result;
        });
        // invites
        server.route("/InviteFriends", call -> {
            Store.User user = call.requireUser();
            Map<String, Object> result = ok();
            result.put("reg_invite_url", server.url() + "/home/register?vcode=" + displayName(user));
            result.put("shareTitle", "注册即送" + store.home.experienceGold + "元体验金，快来一起出借吧");
            result.put("shareContent", "我已邀请" + account(user).invitees.size() + "位好友加入，用我的邀请码" + displayName(user) + "注册领奖励");
            result.put("sharePictureUrl", "");
            return result;
        });
        server.route("/home/register", call -> {
            Store.User inviter = store.find(call.param("vcode"));
            return HomeApi.page("注册", inviter == null ? "邀请码无效" : "您的好友" + displayName(inviter)
                    + "邀请您注册，注册时填写邀请码" + displayName(inviter) + "即可。");
        });
        // birthday, anniversary
        server.route("/UserBirthdayCoupon", call -> {
            Store.User user = call.requireUser();
            refuseIf(!isBirthday(user), "今天不是您的生日");
            Account account = account(user);
            refuseIf(account.birthdayYear == LocalDate.now().getYear(), "今年的生日礼券已领取");
            account.birthdayYear = LocalDate.now().getYear();
            Item coupon = giveCoupon(user, "2", "生日代金券", birthdayVoucher, 0);
            Map<String, Object> result = ok();
            result.put("result", 1);
            result.put("eff_time", date(System.currentTimeMillis()) + "至" + date(coupon.expires));
            return result;
        });
        server.route("/home/activity_8", call -> {
            Store.User user = call.user();
            return HomeApi.page("八周年庆", user == null ? "登录后参与八周年签到活动" : "您已连续签到" + streak(account(user))
                    + "天，累计获得" + account(user).points.toPlainString() + "积分，邀请好友" + account(user).invitees.size() + "位");
        });
    }

    public Account account(Store.User user) {
        return accounts.computeIfAbsent(user.id, id -> new Account());
    }

    /** Gives the user a coupon: type 2 a voucher, 3 a rate coupon (amount yuan or percent), 4 a VIP renewal of days. */
    public Item giveCoupon(Store.User user, String type, String name, String amount, int days) {
        Item coupon = item(name, type, new BigDecimal(amount));
        coupon.days = days;
        coupon.description = "4".equals(type) ? "VIP有效期延长" + days + "天" : "2".equals(type)
                ? "单笔出借满" + coupon.amount.multiply(new BigDecimal(20)).toPlainString() + "元可抵扣" + amount + "元" : "出借加息" + amount + "%";
        account(user).coupons.add(coupon);
        return coupon;
    }

    /** Gives the user experience money of amount yuan. */
    public Item giveGold(Store.User user, String amount, String source) {
        Item gold = item(source, "0", new BigDecimal(amount));
        gold.days = goldTerm;
        account(user).golds.add(gold);
        return gold;
    }

    /** Writes a record of points given (added to the total) or taken (counted by the caller). */
    public void addPoints(Store.User user, int points, String category, String remark) {
        Account account = account(user);
        account.points = account.points.add(new BigDecimal(Math.max(points, 0)));
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("bonus", (points > 0 ? "+" : "") + points);
        record.put("category", category);
        record.put("datetime", format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
        record.put("remark", remark);
        account.pointRecords.add(0, record);
    }

    /** The user signed today (the home tab's badge, through the account answer). */
    public boolean signedToday(Store.User user) {
        return account(user).signs.containsKey(LocalDate.now());
    }

    /** Today is the birthday of the ID card's holder. */
    public boolean isBirthday(Store.User user) {
        return user.idCard.length() == 18 && user.idCard.substring(10, 14).equals(LocalDate.now().format(DateTimeFormatter.ofPattern("MMdd")));
    }

    /** The login's is_birthday: a birthday whose coupon is not taken yet. */
    public boolean birthdayGiftWaiting(Store.User user) {
        return isBirthday(user) && account(user).birthdayYear != LocalDate.now().getYear();
    }

    /** A new user registered with the invite code vcode: the inviter's friend. */
    public void invited(Store.User user, String vcode) {
        Store.User inviter = store.find(vcode);
        if (inviter != null && inviter != user) {
            account(inviter).invitees.add(user.id);
        }
    }

    // ---- welfare center ------------------------------------------------------------------

    private Object welfare(Store.User user) {
        Account account = account(user);
        int coupons = usable(account.coupons) + store.profile.coupons(user).size();
        int gold = 0;
        for (Item item : golds(user)) {
            gold += "0".equals(item.state()) ? item.amount.intValue() : 0;
        }
        int packets = store.invest.usablePackets(user);
        Map<String, Object> result = ok();
        result.put("availableCouponsCount", String.valueOf(coupons));
        result.put("availableSignCardCount", String.valueOf(usable(account.cards)));
        result.put("availableExperienceGoldSum", String.valueOf(gold));
        result.put("availableRedPacketCount", String.valueOf(packets));
        result.put("couponsShowOr", flag(coupons > 0));
        result.put("signCardShowOr", flag(usable(account.cards) > 0));
        result.put("experienceGoldShowOr", flag(gold > 0));
        result.put("redPacketShowOr", flag(packets > 0));
        return result;
    }

    /** The coupons of a state; the unused ones begin with ProfileApi's VIP coupons (type 1). */
    private Object coupons(StandInServer.Call call) {
        Store.User user = call.requireUser();
        String state = call.param("couponState");
        List<Map<String, Object>> list = new ArrayList<>();
        if ("0".equals(state)) {
            for (Map<String, Object> vip : store.profile.coupons(user)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("couponId", vip.get("coupon_id"));
                m.put("couponAmt", vip.get("balance"));
                m.put("couponType", "1");
                m.put("couponName", vip.get("coupon_name"));
                m.put("couponDescription", "开通VIP时抵扣" + vip.get("balance") + "元");
                m.put("useOrEndTime", vip.get("overDate"));
                list.add(m);
            }
        }
        for (Item coupon : account(user).coupons) {
            if (coupon.state().equals(state)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("couponId", coupon.id);
                m.put("couponAmt", coupon.amount.toPlainString());
                m.put("couponType", coupon.type);
                m.put("addDay", String.valueOf(coupon.days));
                m.put("couponName", coupon.name);
                m.put("couponDescription", coupon.description);
                m.put("useOrEndTime", date(coupon.used > 0 ? coupon.used : coupon.expires));
                m.put("useCouponUrl", "4".equals(coupon.type) ? "" : server.url() + "/home/useCoupon?couponId=" + coupon.id);
                list.add(m);
            }
        }
        Map<String, Object> result = ok();
        result.put("couponCount", String.valueOf(usable(account(user).coupons) + store.profile.coupons(user).size()));
        result.put("couponState", state);
        result.putAll(page(call, list, "couponList", "totalPage", "page", pageSize(call)));
        return result;
    }

    /** The unused VIP renewal coupon that the call names. */
    private Item renewal(StandInServer.Call call) {
        Item coupon = find(account(call.requireUser()).coupons, call.param("couponId"));
        refuseIf(!"4".equals(coupon.type), "该优惠券不能用于VIP续期");
        refuseIf("2".equals(coupon.state()), "该优惠券已使用");
        refuseIf("-1".equals(coupon.state()), "该优惠券已过期");
        return coupon;
    }

    /** The end of the user's VIP period, or now when there is none. */
    private long vipEnd(Store.User user) {
        long[] period = store.profile.vips.get(user.id);
        return Math.max(System.currentTimeMillis(), period == null ? 0 : period[1]);
    }

    // ---- experience money ----------------------------------------------------------------

    /** The user's experience money; a real-named user gets the home page's gift once. */
    private List<Item> golds(Store.User user) {
        Account account = account(user);
        if (account.goldsGiven == 0 && !user.idCard.isEmpty()) {
            account.goldsGiven = 1;
            giveGold(user, store.home.experienceGold, "实名认证奖励");
        }
        return account.golds;
    }

    private Object golds(StandInServer.Call call) {
        Store.User user = call.requireUser();
        // the tabs: 1 usable, 2 used, 3 expired
        String tab = call.param("experienceGoldState");
        String state = "1".equals(tab) ? "0" : "3".equals(tab) ? "-1" : "2";
        List<Map<String, Object>> list = new ArrayList<>();
        int count = 0;
        for (Item gold : golds(user)) {
            count += "0".equals(gold.state()) ? 1 : 0;
            if (gold.state().equals(state)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("experienceGoldId", gold.id);
                m.put("experienceGoldAmt", money(gold.amount));
                m.put("experienceGoldSource", gold.name);
                m.put("effectiveDays", String.valueOf(Math.max(0, (gold.expires - System.currentTimeMillis()) / DAY)));
                m.put("useOrEndTime", date(gold.used > 0 ? gold.used : gold.expires));
                m.put("profitAmt", money(gold.profit));
                list.add(m);
            }
        }
        Map<String, Object> result = ok();
        result.put("experienceGoldState", tab);
        result.put("term", String.valueOf(goldTerm));
        result.put("interestRate", goldRate.toPlainString() + "%");
        result.put("repaymentTypeDescription", "到期收益发放至余额");
        result.put("experienceGoldCount", String.valueOf(count));
        result.putAll(page(call, list, "experienceGoldList", "totalPage", "page", pageSize(call)));
        return result;
    }

    /** Uses the experience money: its interest for the term goes to the balance. */
    private Object useGold(StandInServer.Call call) {
        Store.User user = call.requireUser();
        refuseIf(user.idCard.isEmpty(), "请先完成实名认证");
        Item gold = find(golds(user), call.param("experienceGoldId"));
        refuseIf("2".equals(gold.state()), "该体验金已使用");
        refuseIf("-1".equals(gold.state()), "该体验金已过期");
        gold.profit = gold.amount.multiply(goldRate).multiply(new BigDecimal(goldTerm))
                .divide(new BigDecimal(36500), 2, RoundingMode.HALF_UP);
        gold.used = System.currentTimeMillis();
        store.move(user, gold.profit, "gold", "体验金收益");
        Map<String, Object> result = ok();
        result.put("profitAmt", money(gold.profit));
        return result;
    }

    // ---- red packets ---------------------------------------------------------------------

    private static String state(InvestApi.Packet packet) {
        return packet.used ? "2" : InvestApi.usable(packet) ? "0" : "-1";
    }

    private Object packets(StandInServer.Call call) {
        Store.User user = call.requireUser();
        String state = call.param("redPacketState");
        List<Map<String, Object>> list = new ArrayList<>();
        int count = 0;
        for (InvestApi.Packet packet : store.invest.packets(user)) {
            count += "0".equals(state(packet)) ? 1 : 0;
            if (state(packet).equals(state)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("redPacketReceiveId", packet.id);
                m.put("redPacketAmount", money(packet.amount));
                m.put("redPacketStatus", state(packet));
                m.put("title", packet.amount.stripTrailingZeros().toPlainString() + "元出借红包");
                m.put("description", "单笔出借满" + packet.minAmount.stripTrailingZeros().toPlainString() + "元可用");
                m.put("useOrEndTime", date(packet.expires));
                list.add(m);
            }
        }
        Map<String, Object> result = ok();
        result.put("result", 1);
        result.put("redPacketCount", String.valueOf(count));
        result.put("redPacketState", state);
        result.putAll(page(call, list, "redPacketList", "totalPage", "page", pageSize(call)));
        return result;
    }

    // ---- sign-in -------------------------------------------------------------------------

    /** The days signed one after another up to today, or up to yesterday when today is not signed. */
    private static int streak(Account account) {
        LocalDate day = LocalDate.now();
        if (!account.signs.containsKey(day)) {
            day = day.minusDays(1);
        }
        int days = 0;
        for (; account.signs.containsKey(day); day = day.minusDays(1)) {
            days++;
        }
        return days;
    }

    /** The sign-in page: today's state, the streak, the points, the cards and the last 13 days. */
    private Map<String, Object> signInfo(Store.User user) {
        Account account = account(user);
        LocalDate today = LocalDate.now();
        int streak = streak(account), all = 0;
        for (int points : account.signs.values()) {
            all += points;
        }
        boolean signed = account.signs.containsKey(today);
        Map<String, Object> result = ok();
        result.put("isSign", flag(signed));
        result.put("signDays", String.valueOf(streak));
        result.put("signScore", String.valueOf(signed ? account.signs.get(today) : streak + 1));
        result.put("signAllScore", String.valueOf(all));
        result.put("isBirthday", flag(signed && isBirthday(user)));
        result.put("birthdayScore", String.valueOf(birthdayPoints));
        result.put("signCardCount", String.valueOf(usable(account.cards)));
        result.put("canReceiveSignCardByMonth", flag(!today.toString().startsWith(account.monthCard + "-")));
        result.put("specialRewardIntervalDays", String.valueOf((7 - streak % 7) % 7));
        result.put("specialRewardRules", "连续签到每满7天，额外赠送1张补签卡");
        result.put("isSpecialRewardDay", flag(signed && streak % 7 == 0));
        List<Map<String, Object>> days = new ArrayList<>();
        for (LocalDate day = today.minusDays(12); !day.isAfter(today); day = day.plusDays(1)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("day", day.format(DateTimeFormatter.ofPattern("MM.dd")));
            m.put("signState", flag(account.signs.containsKey(day)));
            m.put("canSignBack", flag(!account.signs.containsKey(day) && day.isBefore(today)));
            days.add(m);
        }
        result.put("daySignStateList", days);
        return result;
    }

    /** Signs today: the streak's length in points, the birthday's points, a card each 7th day. */
    private Object sign(StandInServer.Call call) {
        Store.User user = call.requireUser();
        Account account = account(user);
        refuseIf(signedToday(user), "今日已签到，明天再来吧");
        int streak = streak(account) + 1;
        int points = streak + (isBirthday(user) ? birthdayPoints : 0);
        account.signs.put(LocalDate.now(), points);
        addPoints(user, points, "签到", "连续签到第" + streak + "天");
        if (streak % 7 == 0) {
            account.cards.add(item("连续签到" + streak + "天奖励", "0", BigDecimal.ZERO));
        }
        return signInfo(user);
    }

    /** Makes up a day of the last 12 with a sign card (supplementalSignDate yyyy.MM.dd). */
    private Object makeUp(StandInServer.Call call) {
        Store.User user = call.requireUser();
        Account account = account(user);
        LocalDate day;
        try {
            day = LocalDate.parse(call.param("supplementalSignDate"), DateTimeFormatter.ofPattern("yyyy.MM.dd"));
        } catch (DateTimeParseException e) {
            throw call.fail("补签日期有误");
        }
        refuseIf(!day.isBefore(LocalDate.now()) || day.isBefore(LocalDate.now().minusDays(12)), "该日期不能补签");
        refuseIf(account.signs.containsKey(day), "该日期已签到");
        Item card = account.cards.stream().filter(c -> "0".equals(c.state())).findFirst().orElse(null);
        refuseIf(card == null, "您当前没有可使用的补签卡哦");
        card.used = System.currentTimeMillis();
        account.signs.put(day, 0);
        return signInfo(user);
    }

    private Object cards(StandInServer.Call call) {
        Account account = account(call.requireUser());
        String state = call.param("signCardState");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Item card : account.cards) {
            if (card.state().equals(state)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("signCardId", card.id);
                m.put("signCardType", card.type);
                m.put("signCardDescription", card.name);
                m.put("useOrEndTime", date(card.used > 0 ? card.used : card.expires));
                list.add(m);
            }
        }
        Map<String, Object> result = ok();
        result.put("signCardCount", String.valueOf(usable(account.cards)));
        result.put("signCardState", state);
        result.putAll(page(call, list, "signCardList", "totalPage", "page", pageSize(call)));
        return result;
    }

    private int cardsLeft(Account account) {
        String month = LocalDate.now().toString().substring(0, 7);
        int bought = 0;
        for (Item card : account.cards) {
            bought += "1".equals(card.type) && date(card.received).startsWith(month) ? 1 : 0;
        }
        return Math.max(0, cardsPerMonth - bought);
    }

    /** Why the user may not buy a sign card now, or null. */
    private String cardRefusal(Store.User user) {
        if (cardsLeft(account(user)) == 0) {
            return "本月兑换次数已用完，下月再来吧";
        }
        if (coins(user).compareTo(new BigDecimal(cardPrice)) < 0) {
            return "红币不足，每张补签卡需" + cardPrice + "红币，您当前有" + money(coins(user)) + "红币";
        }
        return null;
    }

    // ---- points and red coins ------------------------------------------------------------

    BigDecimal coins(Store.User user) {
        return store.profile.redCoins.getOrDefault(user.id, BigDecimal.ZERO);
    }

    /** Adds red coins (negative to take) and writes the record. */
    private void addCoins(Store.User user, BigDecimal amount, String category) {
        store.profile.redCoins.put(user.id, coins(user).add(amount));
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("trade_hb", (amount.signum() > 0 ? "+" : "") + money(amount));
        record.put("to_name", "平台");
        record.put("use_hb", money(coins(user)));
        record.put("category", category);
        record.put("createdate", format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
        account(user).coinRecords.add(0, record);
    }

    private Map<String, Object> myCoins(Store.User user) {
        Account account = account(user);
        Map<String, Object> result = ok();
        result.put("is_canexchangbonuds", user.idCard.isEmpty() ? 0 : 1);
        result.put("total_hb", money(coins(user)));
        result.put("use_hb", money(coins(user)));
        result.put("lock_hb", "0.00");
        result.put("total_bonuds", money(account.points));
        result.put("used_bonuds", money(account.pointsUsed));
        result.put("over_bonuds", money(account.points.subtract(account.pointsUsed)));
        result.put("non_convertible_bonuds", "0.00");
        result.put("ratio", pointsPerCoin + "积分=1红币");
        return result;
    }

    /** Exchanges points (bonus) for red coins. */
    private Object exchange(StandInServer.Call call) {
        Store.User user = call.requireUser();
        Account account = account(user);
        refuseIf(user.idCard.isEmpty(), "您暂时不能兑换积分");
        BigDecimal bonus = amount(call.param("bonus"));
        refuseIf(bonus == null || bonus.signum() <= 0, "输入有误，请重新输入");
        refuseIf(bonus.compareTo(new BigDecimal(leastExchange)) < 0, "兑换积分不能少于" + leastExchange);
        refuseIf(bonus.compareTo(account.points.subtract(account.pointsUsed)) > 0, "可兑换积分不足");
        BigDecimal coins = bonus.divide(new BigDecimal(pointsPerCoin), 2, RoundingMode.DOWN);
        account.pointsUsed = account.pointsUsed.add(bonus);
        addPoints(user, -bonus.intValue(), "兑换", "兑换" + money(coins) + "红币");
        addCoins(user, coins, "积分兑换");
        Map<String, Object> result = ok();
        result.put("result", 1);
        result.put("errorMsg", "兑换成功，获得" + money(coins) + "红币");
        return result;
    }

    private static Object records(StandInServer.Call call, List<Map<String, Object>> records, String name) {
        int size = call.intParam("pagesize", 10);
        return row(name, page(records, call.intParam("pageindex", 1), size), "page_count", pages(records.size(), size));
    }

    // ---- novice tasks and invites --------------------------------------------------------

    /** Whether the task of the novice packet type is done. */
    private boolean taskDone(Store.User user, String type) {
        Predicate<String> did = kind -> user.records.stream().anyMatch(r -> kind.equals(r.get("type")));
        switch (type) {
            case "112":
                return !user.phone.isEmpty() && !user.idCard.isEmpty();
            case "113":
                return did.test("invest");
            case "114":
                return did.test("recharge");
            default:
                return account(user).invitees.stream().anyMatch(id -> !store.users.get(id).idCard.isEmpty());
        }
    }

    private Object taskRule(Store.User user) {
        Account account = account(user);
        Map<String, Object> result = ok();
        result.put("isCellphone", flag(!user.phone.isEmpty()));
        result.put("identificationOr", flag(!user.idCard.isEmpty()));
        result.put("isTransPassword", flag(!user.tradePassword.isEmpty()));
        result.put("successBiddingCount", flag(taskDone(user, "113")));
        result.put("onlineMoneyCount", flag(taskDone(user, "114")));
        result.put("identificationCount", flag(taskDone(user, "115")));
        result.put("isBeginDateForRedPacket", "1");
        result.put("drawRedPacket", flag(account.drawn.contains("award")));
        for (String type : packetCoins.keySet()) {
            result.put("amount" + type, packetCoins.get(type));
            result.put("draw" + type + "RedPacket", flag(account.drawn.contains(type)));
        }
        return result;
    }

    // ---- helpers -------------------------------------------------------------------------

    private Item item(String name, String type, BigDecimal amount) {
        Item item = new Item();
        item.id = "r" + (++issued);
        item.name = name;
        item.type = type;
        item.amount = amount;
        return item;
    }

    private static int usable(List<Item> items) {
        return (int) items.stream().filter(item -> "0".equals(item.state())).count();
    }

    private static Item find(List<Item> items, String id) {
        Item found = items.stream().filter(item -> item.id.equals(id)).findFirst().orElse(null);
        refuseIf(found == null, "记录不存在");
        return found;
    }

    /** The size of a list's page: pagesize, or pageSize (15 when neither is sent). */
    private static int pageSize(StandInServer.Call call) {
        return call.intParam("pagesize", call.intParam("pageSize", 15));
    }
}
