/*
 * Stand-in server area (see StandInServer): my account, recharge, withdraw, bank cards, the fund flow, my investments, automatic bidding.
 * The banks, regions and branches are this server's catalogue; cards, withdrawals, payment orders
 * and auto-bid rules are kept per user. Payments go to an outside payment service that can't be
 * had here: it is a plain stand-in that leaves every order unpaid, so a recharge never moves money.
 */
package com.my089.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MoneyApi extends Api {

    /** The text that AutoBidListActivity and AutoBidSetInfoActivity answer with the trade password dialog. */
    public static final String TRADE_PASSWORD_NEEDED = "交易密码错误，请输入交易密码";
    /** The least a recharge or a withdrawal moves (PayActivity and WithdrawActivity check it too). */
    static final BigDecimal MINIMUM = new BigDecimal("100");
    /** At most this many auto-bid rules per user (AutoBidListActivity hides its add button then). */
    static final int MAX_RULES = 3;
    /** The project kinds (the app's limit categories) that automatic bidding takes, with their names. */
    static final String[] KINDS = {"90", "净值标", "50", "快借标", "110", "资产标", "160", "合作标", "170", "定盈宝",
            "210", "工薪标", "220", "小额标"};

    /** The catalogue of banks: id, name, logo code, payment channel, single-payment limit. */
    public final List<String[]> banks = new ArrayList<>();
    /** The regions: province id to name, and each province's cities (id, name). */
    public final Map<String, String> provinces = new LinkedHashMap<>();
    public final Map<String, Map<String, String>> cities = new LinkedHashMap<>();

    /** Each user's bank cards, by user id. */
    public final Map<String, List<Card>> cards = new HashMap<>();
    /** Withdrawals applied for and not yet confirmed, by their key. */
    final Map<String, Object[]> withdrawals = new HashMap<>();
    /** Payment orders handed to the payment service, by order number: user id, amount, state. */
    public final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    /** Each user's auto-bid rules, and the users whose master switch is on, in the order they turned it on. */
    public final Map<String, List<Map<String, String>>> rules = new HashMap<>();
    public final Set<String> autoBidOn = new LinkedHashSet<>();
    /** The sessions whose trade password was checked. */
    final Set<String> tradePasswordChecked = new HashSet<>();
    private int nextId = 1;

    /** A user's bank card; state "1" waits for its SMS check, "2" is bound. */
    public static class Card {
        public String ubid;
        public String bankId;
        public String account;
        public String provinceId;
        public String cityId;
        public String branchId;
        public String branchName;
        public String state = "1";
        public String verifyId;
    }

    public MoneyApi(StandInServer server) {
        super(server);
        store.money = this;
        banks.add(new String[] {"1", "中国工商银行", "ICBC", "1", "50,000.00"});
        banks.add(new String[] {"2", "中国建设银行", "CCB", "1", "50,000.00"});
        banks.add(new String[] {"3", "招商银行", "CMB", "1", "50,000.00"});
        banks.add(new String[] {"4", "中国农业银行", "ABC", "80", "20,000.00"});
        region("11", "北京市", "1101", "北京市");
        region("31", "上海市", "3101", "上海市");
        region("44", "广东省", "4401", "广州市", "4403", "深圳市");

        server.route("/Account", this::account);
        server.route("/AccountDetails", this::accountDetails);
        server.route("/TraderecordBankrollStream", call -> fundFlow(call, "recwit_fundinfo"));
        server.route("/TraderecordRevenueExpenditureSearch", call -> fundFlow(call, "recwit_inoutinfo"));
        server.route("/InvestmanageGathering", call -> investments(call, "GatheringList"));
        server.route("/InvestmanageMakecollections", call -> investments(call, "INVEST_GetReceiving"));
        server.route("/InvestmanageBidding", call -> investments(call, "INVEST_GetBidding"));

        server.route("/Citys", this::regions);
        server.route("/Banks", this::bankList);
        server.route("/Subbranch", this::branches);
        server.route("/Bankcards", this::bankcards);
        server.route("/IsCanBankcardBinding", this::canBind);
        server.route("/BankcardBindingSave", this::saveCard);
        server.route("/BankcardBindingTelAuthenticationBankcardGetCaptcha", this::cardCode);
        server.route("/BankcardBindingTelAuthenticationBankcard", this::verifyCard);
        server.route("/BankcardUnbinding", this::unbind);
        server.route("/BankcardFetchEdit", this::fetchEdit);

        server.route("/ChongzhiUserAvailableBandcards", this::rechargeCards);
        server.route("/ChongzhiUserBandcards", this::rechargeBanks);
        server.route("/LLPayer", this::quickPayOrder);
        server.route("/ComPayBank", this::protocolPayOrder);
        server.route("/ComResendSMSCode", this::protocolPayCode);
        server.route("/ComCheckPaySms", this::protocolPay);
        server.route("/user/largeChargeGuide", call -> "<html><body><h3>大额充值</h3><p>单笔充值超过银行卡快捷支付限额时，"
                + "请通过网上银行转账至平台账户，转账附言填写您的手机号码，到账后计入可用余额。</p></body></html>");
        // the platform received no large recharge by bank transfer
        server.route("/user/queryLargeChargeRecords", call -> {
            call.requireUser();
            return page(call, List.of(), "largeChargeRecordList", "page_count", "page", "pagesize");
        });

        server.route("/WithdrawDepositInit", this::withdrawInit);
        server.route("/WithdrawDeposit", this::withdrawApply);
        server.route("/WithdrawDepositConfirm", this::withdrawConfirm);

        server.route("/UserCheckIsInputTransPwd", this::tradePasswordState);
        server.route("/CheckTranPwd", this::checkTradePassword);
        server.route("/BidAuto", this::autoBidRanking);
        server.route("/AutoBidList", this::autoBidList);
        server.route("/AutoBidAllSwitchState", this::autoBidSwitch);
        server.route("/AutoBidSingleSwitchState", this::ruleSwitch);
        server.route("/UserAutoBidAdd", call -> autoBidOptions(newRule(ruleOwner(call), "", call)));
        server.route("/AutoBidSetInfo", call -> autoBidOptions(rule(ruleOwner(call), call.param("autobidrule_id"), call)));
        server.route("/AutoBidSaveSet", this::saveRule);
    }

    private void region(String provinceId, String province, String... cityPairs) {
        provinces.put(provinceId, province);
        Map<String, String> list = new LinkedHashMap<>();
        for (int i = 0; i < cityPairs.length; i += 2) {
            list.put(cityPairs[i], cityPairs[i + 1]);
        }
        cities.put(provinceId, list);
    }

    // ---- account -------------------------------------------------------------------------

    private Object account(StandInServer.Call call) {
        Store.User user = call.requireUser();
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("USID", user.id);
        info.put("display_name", displayName(user));
        store.profile.describe(user, info);
        info.put("active_amount", money(user.balance));
        info.put("total_amount", money(user.balance.add(frozen(user)).add(waiting(user, "principal"))));
        info.put("total_Accrul", money(earned(user)));
        info.put("binding_phone", flag(!user.phone.isEmpty()));
        info.put("real_name", flag(!user.realName.isEmpty()));
        info.put("deal_pass_word", flag(!user.tradePassword.isEmpty()));
        info.put("bank_acount", flag(!boundCards(user).isEmpty()));
        info.put("is_vip", flag(store.profile.isVip(user)));
        long unread = store.message.box(user).stream().filter(letter -> "0".equals(letter.get("is_read"))).count();
        info.put("is_new_message", flag(unread > 0));
        info.put("new_message", String.valueOf(unread));
        info.put("riskEvaluationOr", flag(store.invest.risk(user).level > 0));
        info.put("paidLoanOr", flag(store.salaryLoan.creditLine(user).signum() > 0));
        info.put("showRedSpotOr", "0");
        info.put("isSign", flag(store.reward.signedToday(user)));
        return info;
    }

    private Object accountDetails(StandInServer.Call call) {
        Store.User user = call.requireUser();
        BigDecimal principal = waiting(user, "principal");
        BigDecimal interest = waiting(user, "interest");
        BigDecimal frozen = frozen(user);
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("active_amount", money(user.balance));
        details.put("lock_amount", money(frozen));
        details.put("waiting_principal", money(principal));
        details.put("waiting_interest", money(interest));
        details.put("waiting_total", money(principal.add(interest)));
        details.put("total_amount", money(user.balance.add(frozen).add(principal)));
        details.put("geted_amount", money(earned(user)));
        details.put("tomorrow_interest", money(tomorrowInterest(user)));
        details.put("Stay_total", money(owed(user)));
        details.put("hb", money(store.reward.coins(user)));
        return details;
    }

    /** The user's bids on projects still raising money: frozen until the project is full. */
    private BigDecimal frozen(Store.User user) {
        BigDecimal sum = BigDecimal.ZERO;
        for (InvestApi.Bid bid : bids(user)) {
            if (bid.project.plan.isEmpty()) {
                sum = sum.add(bid.amount);
            }
        }
        return sum;
    }

    /** One day's interest on the principal still to be collected from the user's bids, at each project's yearly rate. */
    private BigDecimal tomorrowInterest(Store.User user) {
        BigDecimal sum = BigDecimal.ZERO;
        for (InvestApi.Bid bid : bids(user)) {
            for (InvestApi.Period period : bid.project.plan) {
                if (period.paid == 0) {
                    sum = sum.add(principal(bid).multiply(bid.project.rate));
                }
            }
        }
        return sum.divide(new BigDecimal(36500), 2, RoundingMode.HALF_UP);
    }

    /** What the user still has to repay: the unpaid periods of the user's loans, with their late fees. */
    private BigDecimal owed(Store.User user) {
        BigDecimal sum = BigDecimal.ZERO;
        for (InvestApi.Project p : store.invest.projects.values()) {
            if (p.borrower == user) {
                sum = sum.add(BorrowApi.total(BorrowApi.unpaid(p)));
            }
        }
        return sum;
    }

    /** The interest of the periods paid to the user's bids. */
    private BigDecimal earned(Store.User user) {
        return sum(user, true, "interest");
    }

    /** The principal or interest still to be collected from the user's bids. */
    private BigDecimal waiting(Store.User user, String part) {
        return sum(user, false, part);
    }

    private BigDecimal sum(Store.User user, boolean paid, String part) {
        BigDecimal sum = BigDecimal.ZERO;
        for (InvestApi.Bid bid : bids(user)) {
            for (InvestApi.Period period : bid.project.plan) {
                if ((period.paid != 0) == paid) {
                    BigDecimal principal = principal(bid);
                    sum = sum.add("principal".equals(part) ? principal : share(bid, period).subtract(principal));
                }
            }
        }
        return sum;
    }

    // ---- fund flow -----------------------------------------------------------------------

    /** The user's fund flow, newest first, one page of it under listName. */
    private Object fundFlow(StandInServer.Call call, String listName) {
        Store.User user = call.requireUser();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = user.records.size() - 1; i >= 0; i--) {
            Map<String, Object> record = user.records.get(i);
            String amount = (String) record.get("amount");
            String remark = (String) record.get("remark");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("amount", money(new BigDecimal(amount).abs()));
            row.put("avl_amount", money(new BigDecimal((String) record.get("balance"))));
            row.put("category", record.get("type"));
            row.put("category_name", remark == null || remark.isEmpty() ? record.get("type") : remark);
            row.put("create_date", time((Long) record.get("time")));
            row.put("display_name", displayName(user));
            row.put("out_or_full", amount.startsWith("-") ? "1" : "0");
            rows.add(row);
        }
        return page(call, rows, listName, "page_count", "page", "pagesize");
    }

    // ---- my investments ------------------------------------------------------------------

    /**
     * The user's bids under listName: "GatheringList" the periods still to collect, soonest
     * first; "INVEST_GetReceiving" the bids on projects that repay; "INVEST_GetBidding" the bids
     * on projects still raising money.
     */
    private Object investments(StandInServer.Call call, String listName) {
        Store.User user = call.requireUser();
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Object[]> periods = new ArrayList<>();
        for (InvestApi.Bid bid : bids(user)) {
            InvestApi.Project p = bid.project;
            Map<String, Object> row = row("subject_id", p.id, "title", p.title, "limit_category", p.category,
                    "allocate_category", p.allocate, "interest_rate", p.rate.toPlainString(), "is_phone_only", "0",
                    "valid_amount", money(bid.amount), "subject_state", p.state, "quotaRate", "");
            if (p.plan.isEmpty()) {
                BigDecimal raised = p.amount.subtract(p.rest);
                row.putAll(row("bid_amount", money(bid.amount), "bidDate", time(bid.time),
                        "Bid_Schedule", String.valueOf(raised.multiply(new BigDecimal(100)).divide(p.amount, 0, RoundingMode.DOWN))));
                rows.add(row);
                continue;
            }
            BigDecimal all = BigDecimal.ZERO;
            BigDecimal got = BigDecimal.ZERO;
            for (InvestApi.Period period : p.plan) {
                BigDecimal share = share(bid, period);
                all = all.add(share);
                if (period.paid != 0) {
                    got = got.add(share);
                } else {
                    periods.add(new Object[] {period.date, bid, period, share});
                }
            }
            row.putAll(row("term", p.term + (p.days ? "天" : "个月"), "AppRe_Pri_Interest", money(all),
                    "Rec_Pri_Interest", money(got), "Await_Pri_Interest", money(all.subtract(got)),
                    "last_repay_date", date(p.plan.get(p.plan.size() - 1).date)));
            rows.add(row);
        }
        if ("GatheringList".equals(listName)) {
            periods.sort((a, b) -> Long.compare((Long) a[0], (Long) b[0]));
            rows.clear();
            for (Object[] due : periods) {
                InvestApi.Bid bid = (InvestApi.Bid) due[1];
                InvestApi.Period period = (InvestApi.Period) due[2];
                BigDecimal share = (BigDecimal) due[3];
                rows.add(row("subject_id", bid.project.id, "title", bid.project.title, "plan_date", date(period.date),
                        "sequence", String.valueOf(period.seq), "term", String.valueOf(bid.project.plan.size()),
                        "pay_amount", money(share), "pay_accrual", money(share.subtract(principal(bid))),
                        "pay_accrual_app", money(share), "limit_category", bid.project.category,
                        "allocate_category", bid.project.allocate));
            }
            return page(call, rows, listName, "page_count", "PageIndex", "PageSize");
        }
        rows.removeIf(row -> "INVEST_GetBidding".equals(listName) != row.containsKey("Bid_Schedule"));
        return page(call, rows, listName, "page_count", "page", "pagesize");
    }

    /** The user's bids, in the order they were made. */
    private List<InvestApi.Bid> bids(Store.User user) {
        List<InvestApi.Bid> list = new ArrayList<>();
        for (InvestApi.Project p : store.invest.projects.values()) {
            for (InvestApi.Bid bid : p.bids) {
                if (bid.user == user) {
                    list.add(bid);
                }
            }
        }
        list.sort((a, b) -> Long.compare(a.time, b.time));
        return list;
    }

    /** The bid's part of a period's repayment: the period in proportion to the bid. */
    private static BigDecimal share(InvestApi.Bid bid, InvestApi.Period period) {
        return period.amount.multiply(bid.amount).divide(bid.project.amount, 2, RoundingMode.HALF_UP);
    }

    /** The principal that each period returns to the bid. */
    private static BigDecimal principal(InvestApi.Bid bid) {
        return bid.amount.divide(new BigDecimal(bid.project.plan.size()), 2, RoundingMode.HALF_UP);
    }

    // ---- banks, regions, cards -----------------------------------------------------------

    private String[] bank(String id) {
        for (String[] bank : banks) {
            if (bank[0].equals(id)) {
                return bank;
            }
        }
        return null;
    }

    private Object regions(StandInServer.Call call) {
        String root = call.param("root");
        Map<String, String> list = root.isEmpty() ? provinces : cities.get(root);
        List<Map<String, Object>> rows = new ArrayList<>();
        if (list != null) {
            list.forEach((id, name) -> rows.add(row("city_id", id, "name", name)));
        }
        return row("GetCityInfo", rows);
    }

    private Object bankList(StandInServer.Call call) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String[] bank : banks) {
            rows.add(row("bank_id", bank[0], "name", bank[1], "cardNo", ""));
        }
        return row("GetBankInfo", rows);
    }

    /** The branches of a bank in a city: its branch office there, and "其他" for one to type in. */
    private Object branches(StandInServer.Call call) {
        String[] bank = bank(call.param("bank_id"));
        String cityId = call.param("city_id");
        Map<String, String> list = cities.get(call.param("province_id"));
        List<Map<String, Object>> rows = new ArrayList<>();
        if (bank != null && list != null && list.containsKey(cityId)) {
            rows.add(row("dep_bank_id", bank[0] + cityId + "01", "branch_name", bank[1] + list.get(cityId) + "分行营业部"));
            rows.add(row("dep_bank_id", bank[0] + cityId + "99", "branch_name", "其他"));
        }
        return row("GetBranchBankInfo", rows);
    }

    public List<Card> cardsOf(Store.User user) {
        return cards.computeIfAbsent(user.id, id -> new ArrayList<>());
    }

    public List<Card> boundCards(Store.User user) {
        List<Card> bound = new ArrayList<>();
        for (Card card : cardsOf(user)) {
            if ("2".equals(card.state)) {
                bound.add(card);
            }
        }
        return bound;
    }

    private Card card(Store.User user, String ubid) {
        for (Card card : cardsOf(user)) {
            if (card.ubid.equals(ubid)) {
                return card;
            }
        }
        return null;
    }

    private Object bankcards(StandInServer.Call call) {
        Store.User user = call.requireUser();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Card card : cardsOf(user)) {
            String[] bank = bank(card.bankId);
            rows.add(row("ubid", card.ubid, "name", bank[1], "bank_logo", bank[2], "bank_account", card.account,
                    "bank_state", card.state, "bank_state_Str", "2".equals(card.state) ? "已绑定" : "待验证",
                    "is_default", flag(card == cardsOf(user).get(0))));
        }
        return row("userbanklist", rows, "page_count", rows.isEmpty() ? "0" : "1");
    }

    private Object canBind(StandInServer.Call call) {
        Store.User user = call.requireUser();
        if (user.realName.isEmpty()) {
            throw call.fail("请先完成实名认证");
        }
        Map<String, Object> info = row("username", user.realName, "idcard", mask(user.idCard, 4, 4), "card_cate", "0");
        Card card = card(user, call.param("ubid"));
        if (card != null) {
            String[] bank = bank(card.bankId);
            info.putAll(row("bank_id", card.bankId, "bank_name", bank[1], "bank_account", card.account,
                    "bank_province", card.provinceId, "bank_province_name", provinces.get(card.provinceId),
                    "bank_city", card.cityId, "bank_city_name", cities.get(card.provinceId).get(card.cityId),
                    "bank_local_id", card.branchId, "bank_local_name", card.branchName));
        }
        return info;
    }

    /** Saves a new card (or the card ubid names) and asks for its SMS check. */
    private Object saveCard(StandInServer.Call call) {
        Store.User user = call.requireUser();
        String account = call.required("bank_account", "请输入银行卡号");
        if (bank(call.param("bank_id")) == null) {
            throw call.fail("请选择开户银行");
        }
        Map<String, String> list = cities.get(call.param("bank_prv"));
        if (list == null || !list.containsKey(call.param("bank_city"))) {
            throw call.fail("请选择开户银行所在地");
        }
        if (!account.matches("\\d{12,19}")) {
            throw call.fail("银行卡号格式不正确");
        }
        Card card = card(user, call.param("ubid"));
        for (Store.User other : store.users.values()) {
            for (Card known : cardsOf(other)) {
                if (known != card && known.account.equals(account)) {
                    throw call.fail("该银行卡已被绑定");
                }
            }
        }
        if (card == null) {
            card = new Card();
            card.ubid = String.valueOf(nextId++);
            cardsOf(user).add(card);
        }
        card.bankId = call.param("bank_id");
        card.account = account;
        card.provinceId = call.param("bank_prv");
        card.cityId = call.param("bank_city");
        card.branchId = call.param("dep_bank_id");
        card.branchName = call.param("dep_bank_name");
        card.state = "1";
        card.verifyId = "V" + card.ubid + "-" + store.code(6);
        return row("is_need_verify", "1", "phone", user.phone, "verify_r_id", card.verifyId);
    }

    private Card pending(Store.User user, String verifyId, StandInServer.Call call) {
        for (Card card : cardsOf(user)) {
            if (verifyId.equals(card.verifyId) && "1".equals(card.state)) {
                return card;
            }
        }
        throw call.fail("验证信息已失效，请重新绑定银行卡");
    }

    /** Sends the SMS code that checks a saved card to the user's phone. */
    private Object cardCode(StandInServer.Call call) {
        Store.User user = call.requireUser();
        pending(user, call.param("verify_id"), call);
        store.sendSms(user.phone);
        return row("errorMsg", "");
    }

    private Object verifyCard(StandInServer.Call call) {
        Store.User user = call.requireUser();
        Card card = pending(user, call.param("verifi_id"), call);
        String code = store.smsCodes.get(user.phone);
        if (code == null || !code.equals(call.param("rnd_code"))) {
            throw call.fail("验证码错误");
        }
        store.smsCodes.remove(user.phone);
        card.state = "2";
        card.verifyId = null;
        return row("errorMsg", "");
    }

    private Object unbind(StandInServer.Call call) {
        Store.User user = call.requireUser();
        Card card = card(user, call.param("ubid"));
        if (card == null) {
            throw call.fail("银行卡不存在");
        }
        checkTradePassword(user, call.param("trans_pwd"), call);
        cardsOf(user).remove(card);
        return row("errorMsg", "");
    }

    /** Asks for a card's details again; only a card whose check failed (state "0") can be. */
    private Object fetchEdit(StandInServer.Call call) {
        Store.User user = call.requireUser();
        Card card = card(user, call.param("ubid"));
        if (card == null || !"0".equals(card.state)) {
            return row("errorMsg", "该银行卡无需重填");
        }
        card.state = "-5";
        return row("errorMsg", "");
    }

    // ---- recharge ------------------------------------------------------------------------

    /** The user's bound cards with the channel and limits their bank pays by. */
    private Object rechargeCards(StandInServer.Call call) {
        Store.User user = call.requireUser();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Card card : boundCards(user)) {
            Map<String, Object> row = rechargeBank(bank(card.bankId));
            row.putAll(row("CardNo", card.account, "Mobile", user.phone, "ApproveResult", "Y"));
            rows.add(row);
        }
        return rechargeList(rows);
    }

    private Object rechargeBanks(StandInServer.Call call) {
        call.requireUser();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String[] bank : banks) {
            rows.add(rechargeBank(bank));
        }
        return rechargeList(rows);
    }

    private Map<String, Object> rechargeBank(String[] bank) {
        return row("BankID", bank[0], "BankName", bank[1], "BankLogo", bank[2], "Cate", bank[3],
                "LLPItemMaxAmt", bank[4], "pellaVioPItemMaxAmt", bank[4], "LLPBankCode", bank[2]);
    }

    private Map<String, Object> rechargeList(List<Map<String, Object>> rows) {
        return row("list", rows, "askTips", "", "kindlyTips", "", "pellaVioRate", "0.00",
                "pellaVioMinAmount", "0.00", "pellaVioSurplusAmount", "0.00");
    }

    /** A new payment order of the user for amount, in the state "unpaid". */
    private Map<String, Object> order(Store.User user, StandInServer.Call call, String amountName) {
        BigDecimal amount = amount(call.param(amountName));
        if (amount == null || amount.compareTo(MINIMUM) < 0) {
            throw call.fail("充值金额最低为100元");
        }
        Map<String, Object> order = row("no_order", "P" + (orders.size() + 1) + store.code(6), "user_id", user.id,
                "money_order", money(amount), "card_no", call.param("cardNo"), "state", "unpaid");
        orders.put((String) order.get("no_order"), order);
        return order;
    }

    /** The order that the quick-pay payer takes (the app hands this text to it unread). */
    private Object quickPayOrder(StandInServer.Call call) {
        Map<String, Object> order = order(call.requireUser(), call, "Amt");
        return new com.google.gson.Gson().toJson(order);
    }

    /** A protocol payment: an order whose SMS code goes to the card's phone. */
    private Object protocolPayOrder(StandInServer.Call call) {
        Store.User user = call.requireUser();
        Map<String, Object> order = order(user, call, "amt");
        order.put("mobile", call.param("mobile"));
        store.sendSms(call.param("mobile"));
        return row("tradeNo", order.get("no_order"), "amt", order.get("money_order"), "cate", call.param("cate"));
    }

    private Map<String, Object> userOrder(Store.User user, StandInServer.Call call) {
        Map<String, Object> order = orders.get(call.param("tradeNo"));
        if (order == null || !user.id.equals(order.get("user_id"))) {
            throw call.fail("交易不存在");
        }
        return order;
    }

    private Object protocolPayCode(StandInServer.Call call) {
        store.sendSms((String) userOrder(call.requireUser(), call).get("mobile"));
        return "";
    }

    /** Checks the SMS code, then hands the order to the payment service, which leaves it unpaid. */
    private Object protocolPay(StandInServer.Call call) {
        Map<String, Object> order = userOrder(call.requireUser(), call);
        String code = store.smsCodes.get((String) order.get("mobile"));
        if (code == null || !code.equals(call.param("smsCode"))) {
            throw call.fail("短信验证码错误");
        }
        throw call.fail("支付未完成：支付服务不可用");
    }

    // ---- withdraw ------------------------------------------------------------------------

    private Object withdrawInit(StandInServer.Call call) {
        Store.User user = call.requireUser();
        List<Card> bound = boundCards(user);
        if (bound.isEmpty()) {
            throw call.fail("请先绑定提现银行卡");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Card card : bound) {
            rows.add(row("id", card.ubid, "bank_id", card.bankId, "bank_logo", bank(card.bankId)[2],
                    "bank_account", card.account, "name", user.realName, "bank_locusname", card.branchName,
                    "bank_locusprovince", card.provinceId, "bank_locuscity", card.cityId,
                    "bank_cancashamt", money(user.balance), "is_default", flag(card == bound.get(0))));
        }
        Map<String, Object> account = row("active_amount", money(user.balance), "max_withdrawal", money(user.balance),
                "max_Amount", money(user.balance), "unbidamt", "0.00", "hb", money(store.reward.coins(user)), "is_use_hb", 0);
        return row("accountinfo", account, "userbanklist", rows, "loanAccountTips", "");
    }

    /** Applies for a withdrawal: its key, for the confirmation with the trade password. */
    private Object withdrawApply(StandInServer.Call call) {
        Store.User user = call.requireUser();
        BigDecimal amount = amount(call.param("amount"));
        Card card = null;
        for (Card bound : boundCards(user)) {
            if (bound.bankId.equals(call.param("bank_id"))) {
                card = bound;
            }
        }
        String refusal = card == null ? "请选择提现银行卡" : amount == null ? "请输入正确的提现金额"
                : amount.compareTo(MINIMUM) < 0 ? "提现金额最低为100元"
                : amount.compareTo(user.balance) > 0 ? "提现金额超过可用余额" : null;
        if (refusal != null) {
            return row("result", "0", "Message", refusal);
        }
        if (!call.param("bank_locusname").isEmpty()) {
            card.branchName = call.param("bank_locusname");
        }
        String key = "W" + (withdrawals.size() + 1) + store.code(8);
        withdrawals.put(key, new Object[] {user.id, amount, card.ubid});
        return row("result", "1", "Message", "", "key", key, "apply_amount", money(amount), "cash_number", "1",
                "cash_fee", "0.00", "cash_fee_hb", "0.00", "cash_fee_money", "0.00", "fullmoney_cash_fee", "0.00",
                "fullmoney_fee", "0.00", "fullmoney_hb_fee", "0.00", "acccess_money", money(amount), "loanUserFeeTips", "");
    }

    private Object withdrawConfirm(StandInServer.Call call) {
        Store.User user = call.requireUser();
        Object[] withdrawal = withdrawals.get(call.param("key"));
        if (withdrawal == null || !user.id.equals(withdrawal[0])) {
            throw call.fail("提现申请已失效，请重新提交");
        }
        checkTradePassword(user, call.param("deal_pass_word"), call);
        BigDecimal amount = (BigDecimal) withdrawal[1];
        if (amount.compareTo(user.balance) > 0) {
            throw call.fail("提现金额超过可用余额");
        }
        withdrawals.remove(call.param("key"));
        Card card = card(user, (String) withdrawal[2]);
        String tail = card == null ? "" : " 尾号" + card.account.substring(card.account.length() - 4);
        store.move(user, amount.negate(), "withdraw", "提现" + tail);
        return row("errorMsg", "");
    }

    // ---- trade password and automatic bidding -----------------------------------------------

    /** Refuses the call unless sent is the user's trade password (both are the MD5 digest that the app sends). */
    void checkTradePassword(Store.User user, String sent, StandInServer.Call call) {
        if (user.tradePassword.isEmpty()) {
            throw call.fail("请先设置交易密码");
        }
        if (!sent.equalsIgnoreCase(user.tradePassword)) {
            throw call.fail("交易密码错误");
        }
    }

    private boolean checked(StandInServer.Call call) {
        return tradePasswordChecked.contains(call.cookies.get(Store.SESSION_COOKIE));
    }

    private Object tradePasswordState(StandInServer.Call call) {
        call.requireUser();
        return row("is_inputtranspwd", flag(checked(call)));
    }

    private Object checkTradePassword(StandInServer.Call call) {
        checkTradePassword(call.requireUser(), call.param("trans_pwd"), call);
        tradePasswordChecked.add(call.cookies.get(Store.SESSION_COOKIE));
        return row("result", 1, "errorMsg", "");
    }

    /** The user, whose auto-bid settings this session may see only after the trade password. */
    private Store.User ruleOwner(StandInServer.Call call) {
        Store.User user = call.requireUser();
        if (!checked(call)) {
            throw call.fail(TRADE_PASSWORD_NEEDED);
        }
        return user;
    }

    public List<Map<String, String>> rulesOf(Store.User user) {
        return rules.computeIfAbsent(user.id, id -> new ArrayList<>());
    }

    /** The user's place in the auto-bid queue: among all with rules, and among those switched on. */
    private Object autoBidRanking(StandInServer.Call call) {
        Store.User user = call.requireUser();
        int order = 0;
        int active = 0;
        for (String id : autoBidOn) {
            active++;
            if (id.equals(user.id)) {
                order = active;
            }
        }
        return row("allis_active", flag(autoBidOn.contains(user.id)), "order_no", String.valueOf(order),
                "yx_order_no", String.valueOf(order));
    }

    private Object autoBidList(StandInServer.Call call) {
        Store.User user = ruleOwner(call);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, String> rule : rulesOf(user)) {
            rows.add(row("autobidrule_id", rule.get("autobidrule_id"), "is_active", rule.get("is_active"),
                    "rate", rule.get("minrate") + "%以上", "term", termText(rule),
                    "limit_category", text(limits(), rule.get("limit_category")),
                    "defaultbid_category", "3".equals(rule.get("defaultbid_category")) ? "自动投标" : "普通投标",
                    "quotaRate", rule.get("minQuotaRate")));
        }
        return row("allis_active", flag(autoBidOn.contains(user.id)), "User_AutoBidRule", rows,
                "autoBidAgreementTipList", new ArrayList<>(), "isAuthority", "0", "riskRevealShowOr", "0");
    }

    /** Switches automatic bidding on (after the trade password and the e-signature consent) or off. */
    private Object autoBidSwitch(StandInServer.Call call) {
        Store.User user = call.requireUser();
        if ("1".equals(call.param("allis_active"))) {
            ruleOwner(call);
            if (!store.invest.risk(user).signAgreed) {
                throw call.fail(InvestApi.NO_SIGN);
            }
            autoBidOn.add(user.id);
        } else {
            autoBidOn.remove(user.id);
        }
        return row("result", 1, "errorMsg", "");
    }

    private Object ruleSwitch(StandInServer.Call call) {
        Map<String, String> rule = rule(ruleOwner(call), call.param("autobidrule_id"), call);
        rule.put("is_active", "1".equals(call.param("is_active")) ? "1" : "0");
        return row("result", 1, "errorMsg", "");
    }

    private Map<String, String> rule(Store.User user, String id, StandInServer.Call call) {
        for (Map<String, String> rule : rulesOf(user)) {
            if (rule.get("autobidrule_id").equals(id)) {
                return rule;
            }
        }
        throw call.fail("自动投标设置不存在");
    }

    /** The rule that id names, or null for a new one ("" or "-1"), for which the user must have room. */
    private Map<String, String> newRule(Store.User user, String id, StandInServer.Call call) {
        if (!id.isEmpty() && !"-1".equals(id)) {
            return rule(user, id, call);
        }
        if (rulesOf(user).size() >= MAX_RULES) {
            throw call.fail("最多可添加" + MAX_RULES + "条自动投标设置");
        }
        return null;
    }

    /** The choices of an auto-bid rule, with the values of rule when one is given. */
    private Object autoBidOptions(Map<String, String> rule) {
        List<Map<String, Object>> monthMin = options("-99", "不限");
        List<Map<String, Object>> monthMax = new ArrayList<>();
        List<Map<String, Object>> days = new ArrayList<>();
        for (int month : new int[] {1, 3, 6, 12, 24, 36}) {
            monthMin.addAll(options(String.valueOf(month), month + "个月"));
            monthMax.addAll(options(String.valueOf(month), month + "个月"));
        }
        for (int day : new int[] {7, 15, 30}) {
            days.addAll(options(String.valueOf(day), day + "天"));
        }
        Map<String, Object> result = row("List_Funding", options("-99", "不限", "0", "月标", "1", "天标"),
                "List_MonthMinTerm", monthMin, "List_MonthMaxTerm", monthMax, "List_DayTerm", days,
                "maxDayTermList", days, "List_limit", limits(),
                "defaultBidCategoryList", options("3", "自动投标", "1", "普通投标"),
                "minRateList", options("8", "8%以上", "10", "10%以上", "12", "12%以上", "0", "自定义"),
                "minQuotaRateList", options("0.9", "0.9"), "maxQuotaRateList", options("0.9", "0.9"),
                "notBlacklistOr", "0");
        if (rule != null) {
            result.putAll(rule);
        }
        return result;
    }

    /** The project kinds a rule can bid on: those of the catalogue's projects that KINDS names. */
    private List<Map<String, Object>> limits() {
        List<Map<String, Object>> limits = new ArrayList<>();
        for (int i = 0; i < KINDS.length; i += 2) {
            String kind = KINDS[i];
            if (store.invest.projects.values().stream().anyMatch(p -> p.category.equals(kind))) {
                limits.addAll(options(kind, KINDS[i + 1]));
            }
        }
        limits.forEach(limit -> limit.put("isQuotaRateOr", "0"));
        return limits;
    }

    private Object saveRule(StandInServer.Call call) {
        Store.User user = ruleOwner(call);
        String id = call.param("autobidrule_id");
        Map<String, String> rule = newRule(user, id, call);
        BigDecimal rate = amount(call.param("minrate"));
        boolean days = "2".equals(call.param("term_category"));
        BigDecimal low = new BigDecimal(days ? "3.6" : "5");
        BigDecimal high = new BigDecimal(days ? "18.2" : "24");
        if (rate == null || rate.compareTo(low) < 0 || rate.compareTo(high) > 0) {
            throw call.fail("协议利率须在" + low + "%至" + high + "%之间");
        }
        if (text(limits(), call.param("limit_category")).isEmpty()) {
            throw call.fail("请选择投标项目");
        }
        if (rule == null) {
            rule = new LinkedHashMap<>();
            rule.put("autobidrule_id", String.valueOf(nextId++));
            rulesOf(user).add(rule);
        }
        for (String name : new String[] {"is_active", "defaultbid_category", "is_notblack", "funding", "term_category",
                "minterm", "maxterm", "mindayterm", "maxdayterm", "is_rate", "minrate", "limit_category",
                "minQuotaRate", "maxQuotaRate", "remainAmount"}) {
            rule.put(name, call.param(name));
        }
        return row("result", 1, "errorMsg", "保存成功");
    }

    private String termText(Map<String, String> rule) {
        switch (rule.get("term_category")) {
            case "1":
                return rule.get("minterm") + "-" + rule.get("maxterm") + "个月";
            case "2":
                return rule.get("mindayterm") + "-" + rule.get("maxdayterm") + "天";
            default:
                return "不限";
        }
    }

    // ---- helpers -------------------------------------------------------------------------

    private static String text(List<Map<String, Object>> options, String value) {
        for (Map<String, Object> option : options) {
            if (option.get("key_value").equals(value)) {
                return (String) option.get("key_text");
            }
        }
        return "";
    }
}
