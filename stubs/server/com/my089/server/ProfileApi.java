/*
 * Stand-in server area (see StandInServer): personal info, security center, passwords, phone, real name, VIP, blacklist.
 * It keeps per user the avatar uploaded, the VIP period, the red coins and the VIP coupons, and
 * the steps of the checks that change a phone or reset a trade password; the passwords, phone,
 * real name and ID number are Store.User's. The onboarding paths (bind phone, real name, set the
 * trade password) are SessionApi's. The blacklist of defaulters is this server's catalogue.
 */
package com.my089.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProfileApi extends Api {

    /** The text on which the app asks for the last four characters of the ID number. */
    public static final String LAST4_NEEDED = "请输入实名证件号后四位";
    static final long YEAR = 365L * 24 * 3600 * 1000;

    /** The VIP year fee, in yuan. */
    public BigDecimal vipFee = new BigDecimal("120");
    /** Each user's avatar (the bytes uploaded last), VIP period (start, end millis) and red coins. */
    public final Map<String, byte[]> avatars = new HashMap<>();
    public final Map<String, long[]> vips = new HashMap<>();
    public final Map<String, BigDecimal> redCoins = new HashMap<>();
    /** Each user's VIP coupons: coupon_id, coupon_name, balance (yuan), receiveDate, overDate. */
    public final Map<String, List<Map<String, Object>>> vipCoupons = new HashMap<>();
    /** The blacklist of defaulters: user_name, head_image. */
    public final List<Map<String, Object>> defaulters = new ArrayList<>();
    /** Pending checks by id: the user, the phone that got the code, the step, the new value. */
    final Map<String, String[]> checks = new HashMap<>();
    private int issued;

    public ProfileApi(StandInServer server) {
        super(server);
        store.profile = this;
        addDefaulter("李*强");
        addDefaulter("陈*华");
        server.route("/Securitycenter", call -> securityCenter(call.requireUser()));
        server.route("/user/uploadHeadImgFile", this::uploadAvatar);
        server.route("/home/riskRevealResult", call -> HomeApi.page("风险测评结果", "您的风险承受能力为"
                + InvestApi.LEVELS[store.invest.risk(call.requireUser()).level]));
        server.route("/IsCanBindingPhone", call -> {
            refuseIf(!call.requireUser().phone.isEmpty(), "您已绑定手机号码");
            return ok();
        });
        server.route("/IsCanRealnameAuthentication", call -> {
            refuseIf(!call.requireUser().idCard.isEmpty(), "您已完成实名认证");
            return ok();
        });
        server.route("/IsCanUpdateBindingPhone", call -> {
            Store.User user = call.requireUser();
            refuseIf(user.phone.isEmpty(), "请先绑定手机号码");
            refuseIf(user.idCard.isEmpty(), "请先完成实名认证");
            return cardCategory(ok());
        });
        server.route("/IsCanUpdateTradePassword", call -> {
            refuseIf(call.requireUser().tradePassword.isEmpty(), "请先设置交易密码");
            return ok();
        });
        server.route("/IsCanResetTradePassword", call -> {
            Store.User user = call.requireUser();
            refuseIf(user.tradePassword.isEmpty(), "请先设置交易密码");
            refuseIf(user.idCard.isEmpty(), "请先完成实名认证");
            Map<String, Object> result = cardCategory(ok());
            result.put("codekey", "");
            result.put("codeurl", "");
            return result;
        });
        server.route("/RealnameAuthenticationLook", call -> {
            Store.User user = call.requireUser();
            Map<String, Object> result = cardCategory(new LinkedHashMap<>());
            result.put("name", user.realName);
            result.put("card_no", mask(user.idCard, 4, 4));
            result.put("approve_result", user.idCard.isEmpty() ? "-1" : "2");
            return result;
        });
        server.route("/LoginPasswordUpdate", call -> {
            Store.User user = call.requireUser();
            refuseIf(!user.password.equals(call.param("OldPwd")), "原登录密码错误");
            checkLast4(call, user);
            user.password = call.required("NewPwd", "请输入新密码");
            call.logout();
            return ok();
        });
        server.route("/TradePasswordUpdate", call -> {
            Store.User user = call.requireUser();
            refuseIf(!user.tradePassword.equals(call.param("OldDealPwd")), "原交易密码错误");
            checkLast4(call, user);
            user.tradePassword = newTradePassword(user, call.required("NewDealPwd", "请输入新交易密码"));
            return ok();
        });
        // Reset the trade password: identity, the new password, the SMS code to the bound phone.
        server.route("/TradePasswordResetIdentity", call -> {
            Store.User user = call.requireUser();
            refuseIf(user.idCard.isEmpty() || !user.realName.equals(call.param("username"))
                    || !user.idCard.equalsIgnoreCase(call.param("idcard")), "姓名或身份证号码不正确");
            Map<String, Object> result = ok();
            result.put("verify_id", check(user, user.phone, "reset"));
            result.put("phone", user.phone);
            result.put("display_name", displayName(user));
            return result;
        });
        server.route("/SafeSetNewTransPwd", call -> {
            String[] check = pending(call, "verify_id", "reset");
            String password = call.required("new_transpwd", "请输入新交易密码");
            refuseIf(!password.equals(call.param("check_transpwd")), "两次输入的交易密码不一致");
            check[3] = newTradePassword(store.users.get(check[0]), password);
            Map<String, Object> result = ok();
            result.put("boundCellphone", check[1]);
            return result;
        });
        server.route("/TradePasswordResetGetCaptcha", call -> {
            String[] check = pending(call, "verify_id", "reset");
            refuseIf(check[1].isEmpty(), "请先绑定手机号码");
            store.sendSms(check[1]);
            return ok();
        });
        server.route("/TradePasswordReset", call -> {
            String[] check = pending(call, "verify_id", "reset");
            refuseIf(check[3] == null, "请先设置新交易密码");
            checkCode(call, check);
            store.users.get(check[0]).tradePassword = check[3];
            return ok();
        });
        // Change the phone: name, ID number and old phone with its code, then the new phone's code.
        server.route("/BindingPhoneUpdateOldtelGetCaptcha", call -> {
            Store.User user = call.requireUser();
            refuseIf(user.idCard.isEmpty() || !user.realName.equals(call.param("realname"))
                    || !user.idCard.equalsIgnoreCase(call.param("card_no")), "姓名或身份证号码不正确");
            refuseIf(!user.phone.equals(call.param("old_phone")), "原手机号码不正确");
            store.sendSms(user.phone);
            Map<String, Object> result = ok();
            result.put("verifi_id", check(user, user.phone, "oldtel"));
            return result;
        });
        server.route("/BiddingPhoneUpdateOldtel", call -> {
            String[] check = pending(call, "verify_r_id", "oldtel");
            checkCode(call, check);
            Map<String, Object> result = ok();
            result.put("verify_id", check(store.users.get(check[0]), "", "verified"));
            return result;
        });
        server.route("/BindingPhoneUpdateNewtelGetCaptcha", call -> {
            String[] check = pending(call, "verify_r_id", "verified");
            String phone = call.required("new_phone", "请输入手机号码");
            Store.User owner = store.find(phone);
            refuseIf(owner != null, owner != null && owner.id.equals(check[0]) ? "新手机号码不能与原手机号码相同" : "该手机号已被绑定");
            store.sendSms(phone);
            Map<String, Object> result = ok();
            result.put("verifi_id", check(store.users.get(check[0]), phone, "newtel"));
            return result;
        });
        server.route("/BindingPhoneUpdateNewtel", call -> {
            String[] check = pending(call, "verify_r_id", "newtel");
            checkCode(call, check);
            refuseIf(store.find(check[1]) != null, "该手机号已被绑定");
            store.users.get(check[0]).phone = check[1];
            return ok();
        });
        server.route("/IsCanApplyVip", this::canApplyVip);
        server.route("/VipApplyGetHongbi", call -> {
            Store.User user = call.requireUser();
            BigDecimal[] fee = fee(user, call.param("cupon_id"), "1".equals(call.param("is_use_hb")));
            Map<String, Object> result = ok();
            result.put("hb", money(fee[1]));
            result.put("vip_fee", money(fee[2]));
            return result;
        });
        server.route("/VipApply", this::applyVip);
        server.route("/VipLook", call -> {
            Store.User user = call.requireUser();
            long[] period = vips.getOrDefault(user.id, new long[2]);
            Map<String, Object> result = ok();
            result.put("vip_state", flag(isVip(user)));
            result.put("start_date", dateOrNone(period[0]));
            result.put("end_date", dateOrNone(period[1]));
            result.put("cs_no", "1");
            result.put("cs_name", "VIP专属客服");
            result.put("cs_phone", "400-000-0000");
            result.put("cs_headimg", "");
            result.put("no_pay_amount", "0.00");
            return result;
        });
        server.route("/user/GetBlackList/", call -> {
            int size = call.intParam("pagesize", 10);
            // the search sends the text typed as keyword: the names that contain it
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> defaulter : defaulters) {
                if (((String) defaulter.get("user_name")).contains(call.param("keyword"))) {
                    found.add(defaulter);
                }
            }
            return row("User_BlackList", page(found, call.intParam("pageindex", 1), size),
                    "page_count", pages(found.size(), size));
        });
    }

    public void addDefaulter(String name) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_name", name);
        row.put("head_image", "");
        defaulters.add(row);
    }

    /** Gives the user a VIP coupon worth balance yuan, as the welfare center hands them out. */
    public Map<String, Object> addVipCoupon(Store.User user, String name, String balance) {
        Map<String, Object> coupon = new LinkedHashMap<>();
        coupon.put("coupon_id", "q" + (++issued));
        coupon.put("coupon_name", name);
        coupon.put("balance", balance);
        coupon.put("receiveDate", date(System.currentTimeMillis()));
        coupon.put("overDate", date(System.currentTimeMillis() + YEAR));
        coupons(user).add(coupon);
        return coupon;
    }

    public List<Map<String, Object>> coupons(Store.User user) {
        return vipCoupons.computeIfAbsent(user.id, id -> new ArrayList<>());
    }

    public boolean isVip(Store.User user) {
        long[] period = vips.get(user.id);
        return period != null && period[1] > System.currentTimeMillis();
    }

    /** What the account answer (MoneyApi's "/Account") takes from here: avatar and grade. */
    void describe(Store.User user, Map<String, Object> info) {
        info.put("head_image", avatars.containsKey(user.id) ? server.url() + "/static/head" + user.id + ".png" : "");
        BigDecimal invested = BigDecimal.ZERO;
        for (Map<String, Object> record : user.records) {
            if ("invest".equals(record.get("type"))) {
                invested = invested.subtract(new BigDecimal((String) record.get("amount")));
            }
        }
        // the grade rises with the money invested: from 10,000, 50,000, 200,000 and 500,000 yuan
        int level = 1;
        for (String step : new String[] {"10000", "50000", "200000", "500000"}) {
            level += invested.compareTo(new BigDecimal(step)) >= 0 ? 1 : 0;
        }
        info.put("user_level", String.valueOf(level));
    }

    private Object securityCenter(Store.User user) {
        List<MoneyApi.Card> cards = store.money.boundCards(user);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("approve_result", user.idCard.isEmpty() ? "-1" : "2");
        result.put("name", user.realName);
        result.put("card_no", mask(user.idCard, 4, 4));
        result.put("binding_phone", flag(!user.phone.isEmpty()));
        result.put("bd_mobile", mask(user.phone, 3, 4));
        result.put("bank_account", cards.isEmpty() ? "-1" : mask(cards.get(0).account, 4, 4));
        result.put("deal_pass_word", flag(!user.tradePassword.isEmpty()));
        result.put("vip", flag(isVip(user)));
        result.put("last_applymember_auth", vips.containsKey(user.id) ? dateOrNone(vips.get(user.id)[0]) : "");
        return result;
    }

    private Object uploadAvatar(StandInServer.Call call) {
        Store.User user = call.requireUser();
        byte[] image = call.files.isEmpty() ? new byte[0] : call.files.values().iterator().next();
        refuseIf(image.length == 0, "请选择图片");
        avatars.put(user.id, image);
        server.route("/static/head" + user.id + ".png", c -> avatars.get(user.id));
        Map<String, Object> result = ok();
        result.put("type", 1);
        result.put("fileId", user.id);
        result.put("imgUrl", server.url() + "/static/head" + user.id + ".png");
        return result;
    }

    private Object canApplyVip(StandInServer.Call call) {
        Store.User user = call.requireUser();
        BigDecimal[] fee = fee(user, "", true);
        Map<String, Object> info = new LinkedHashMap<>(store.session.captcha());
        info.put("code_key", info.remove("codekey"));
        info.put("code_url", info.remove("codeurl"));
        info.put("apply_id", user.id);
        info.put("cs_id", "1");
        info.put("cs_name", "VIP专属客服");
        info.put("vip_year_amount", money(vipFee));
        info.put("hb", money(fee[1]));
        info.put("is_use_hb", flag(fee[1].signum() > 0));
        info.put("need_pay_fee", money(fee[2]));
        Map<String, Object> result = ok();
        result.put("isCanApplyVIP", user.idCard.isEmpty() ? "N" : "Y");
        result.put("errMessage", user.idCard.isEmpty() ? "请先完成实名认证后再申请VIP" : "");
        result.put("vipinfo", info);
        result.put("couponlist", coupons(user));
        return result;
    }

    private Object applyVip(StandInServer.Call call) {
        Store.User user = call.requireUser();
        refuseIf(user.idCard.isEmpty(), "请先完成实名认证后再申请VIP");
        refuseIf(!store.session.checkCaptcha(call.param("code_key"), call.param("rnd_code")), "验证码错误");
        String couponId = call.param("cupon_id");
        BigDecimal[] fee = fee(user, couponId, "1".equals(call.param("is_use_hb")));
        refuseIf(user.balance.compareTo(fee[2]) < 0, "账户余额不足，请先充值");
        coupons(user).removeIf(coupon -> coupon.get("coupon_id").equals(couponId));
        redCoins.put(user.id, redCoins.getOrDefault(user.id, BigDecimal.ZERO).subtract(fee[1]));
        if (fee[2].signum() > 0) {
            store.move(user, fee[2].negate(), "vip", "VIP会员年费");
        }
        long now = System.currentTimeMillis();
        long[] period = isVip(user) ? vips.get(user.id) : new long[] {now, now};
        vips.put(user.id, new long[] {period[0], period[1] + YEAR});
        return ok();
    }

    /** The VIP fee with the coupon: what the coupon takes off, the red coins taken, what is paid. */
    private BigDecimal[] fee(Store.User user, String couponId, boolean useRedCoins) {
        BigDecimal coupon = BigDecimal.ZERO;
        for (Map<String, Object> entry : coupons(user)) {
            if (entry.get("coupon_id").equals(couponId)) {
                coupon = new BigDecimal((String) entry.get("balance")).min(vipFee);
            }
        }
        BigDecimal rest = vipFee.subtract(coupon);
        BigDecimal coins = useRedCoins ? redCoins.getOrDefault(user.id, BigDecimal.ZERO).min(rest) : BigDecimal.ZERO;
        return new BigDecimal[] {coupon, coins, rest.subtract(coins)};
    }

    /** A new trade password, which may not be the login password. */
    private String newTradePassword(Store.User user, String password) {
        refuseIf(password.equals(user.password), "交易密码不能与登录密码相同");
        return password;
    }

    /** A real-named user confirms with the ID number's last four characters (last4ID). */
    private void checkLast4(StandInServer.Call call, Store.User user) {
        String last4 = call.param("last4ID").trim();
        refuseIf(!user.idCard.isEmpty() && last4.isEmpty(), LAST4_NEEDED);
        refuseIf(!user.idCard.isEmpty() && !user.idCard.toUpperCase().endsWith(last4.toUpperCase()), "证件号后四位不正确");
    }

    private String check(Store.User user, String phone, String step) {
        String id = "p" + (++issued);
        checks.put(id, new String[] {user.id, phone, step, null});
        return id;
    }

    /** The check of this user that the parameter names, if it is at the step. */
    private String[] pending(StandInServer.Call call, String idName, String step) {
        Store.User user = call.requireUser();
        String[] check = checks.get(call.param(idName));
        refuseIf(check == null || !check[0].equals(user.id) || !check[2].equals(step), "验证已失效，请重新验证");
        return check;
    }

    /** The SMS code sent for the check must be rnd_code; the check is then used up. */
    private void checkCode(StandInServer.Call call, String[] check) {
        String code = call.required("rnd_code", "请输入验证码");
        refuseIf(!code.equals(store.smsCodes.get(check[1])), "验证码错误");
        store.smsCodes.remove(check[1]);
        checks.values().remove(check);
    }

    private static Map<String, Object> cardCategory(Map<String, Object> result) {
        result.put("card_cate", "身份证");
        result.put("card_category", "身份证");
        return result;
    }

    /** The day of millis, or "" for none (0). */
    private static String dateOrNone(long millis) {
        return millis == 0 ? "" : date(millis);
    }
}
