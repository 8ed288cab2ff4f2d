/*
 * Stand-in server area (see StandInServer): the loan projects: list, detail, bids and their records, salary-loan projects, the risk questionnaire.
 * The catalogue of projects is this server's content; a bid takes the user's balance (Store.move),
 * lowers the amount left and shows in the bid records; a project that is full starts repaying and
 * its plan is what the borrower's repayment records show. The risk gates (risk disclosure, the
 * questionnaire with its risk level, the exchange agreement, the e-signature consent and the
 * partner-compliance steps) are kept per user and answered with the messages the app handles.
 */
package com.my089.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InvestApi extends Api {

    /** The messages of the risk gates, as FxHelper.handleRiskMessage recognises them. */
    public static final String NO_REVEAL = "您还未同意风险揭示书，请前往PC端或升级客户端同意后再进行操作";
    public static final String NO_SURVEY = "您还未进行风险测评，请先完成风险测评";
    public static final String OVER_RISK = "出借金额已超出风险承受范围，您可重新测评";
    public static final String NO_SIGN = "平台已上线电子签名功能，请先同意电子签名协议";
    /** Repayment ways by the codes that the search and CalculateInterest use. */
    static final String[] WAYS = {"按月分期还款", "按天一次性还款", "按季分期还款", "按月到期全额还款",
            "按天计息到期还款", "按天计息按季还款", "一次性还本付息", "等额本金"};
    static final String[] LEVELS = {"未测评", "保守型", "稳健型", "平衡型", "成长型", "进取型"};

    /** One loan project. Money in yuan; rate is the yearly percent. */
    public static class Project {
        public String id, title, category, allocate = "0", password = "";
        public Store.User borrower;
        public int way, term;
        public boolean days;
        public BigDecimal rate, quota = BigDecimal.ZERO, amount, rest, minBid = new BigDecimal("100");
        public String state = "2";
        public int riskLevel = 2;
        public long created = System.currentTimeMillis(), deadline = created + 7 * 86400000L;
        public final List<Bid> bids = new ArrayList<>();
        /** The repayment plan, made when the project is full: seq, date, amount, paid time (0 = unpaid). */
        public final List<Period> plan = new ArrayList<>();
    }

    public static class Bid {
        public String id;
        public Store.User user;
        public Project project;
        public BigDecimal amount;
        public long time = System.currentTimeMillis();
    }

    public static class Period {
        public int seq;
        public long date, paid;
        public BigDecimal amount;
    }

    /** A red packet of a user: worth amount off a bid of at least minAmount. */
    public static class Packet {
        public String id;
        public BigDecimal amount, minAmount;
        public long expires = System.currentTimeMillis() + 30 * 86400000L;
        public boolean used;
    }

    /** A user's answers to the gates: level 0 means no questionnaire yet. */
    public static class Risk {
        public boolean revealAgreed, exchangeAgreed, signAgreed, authorized, commitmentAgreed;
        public int level;
    }

    public final Map<String, Project> projects = new LinkedHashMap<>();
    public final Map<String, Bid> bids = new HashMap<>();
    public final Map<String, Risk> risks = new HashMap<>();
    public final Map<String, List<Packet>> packets = new HashMap<>();
    /** The hint of the project list's tip icon; "" hides it. */
    public String tip = "市场有风险，出借需谨慎。";
    private int nextId = 20001;

    public InvestApi(StandInServer server) {
        super(server);
        store.invest = this;
        Store.User zhang = borrower("jk_zhang", "13900000001");
        Store.User li = borrower("jk_li", "13900000002");
        Project done = add("周转借款（已满标）", "50", zhang, 0, 6, false, "9.6", "20000");
        bidOn(done, li, done.amount);
        for (int i = 0; i < 2; i++) {
            done.plan.get(i).paid = done.plan.get(i).date;
        }
        add("经营周转借款", "50", zhang, 0, 6, false, "9.6", "50000");
        add("车辆抵押借款", "110", li, 3, 3, false, "8.4", "30000");
        add("净值借款", "90", zhang, 7, 12, false, "10.8", "80000");
        add("合作机构项目", "160", li, 6, 6, false, "8.0", "100000").riskLevel = 3;
        add("短期周转（天标）", "50", li, 1, 30, true, "7.2", "10000");
        Project directed = add("定向出借项目", "50", li, 2, 6, false, "9.0", "40000");
        directed.allocate = "5";
        directed.password = store.code(6);
        add("工薪贷借款", "210", zhang, 0, 12, false, "11.0", "20000").quota = new BigDecimal("0.3");
        add("小额消费借款", "220", li, 3, 1, false, "7.8", "5000");
        add("合作机构定期项目", "170", li, 0, 6, false, "8.4", "60000");
        server.route("/TouziList", this::list);
        server.route("/loan/subjectlist/", this::list); // the same list, as ListTestActivity asks for it
        server.route("/TouziDetails", call -> detail(project(call.param("subject_id")), call.user()));
        server.route("/loan/getSubjectCategory", call -> row("subjectCategory", project(call.param("subjectId")).category));
        server.route("/TouziBuyInit", this::buyInit);
        server.route("/TouziBuy", this::buy);
        server.route("/TouziBuyStatus", this::buyStatus);
        server.route("/ToubiaoRecord", this::bidRecords);
        server.route("/DaihuanRecord", this::repayRecords);
        server.route("/BorrowerInfo", call -> borrowerInfo(store.users.get(call.param("userid"))));
        server.route("/LoanDescription", call -> row("loanDescription", HomeApi.page(project(call.param("subject_id")).title,
                detail(project(call.param("subject_id")), null).get("loanDescription").toString())));
        server.route("/AssertDescription", call -> row("assertDescription", HomeApi.page("底层资产",
                "资产由合作机构" + project(call.param("subject_id")).borrower.username + "提供。")));
        server.route("/AccountDescription", call -> account(project(call.param("subject_id")).borrower));
        server.route("/loan/redPacketList/", this::redPackets);
        server.route("/home/riskReveal", call -> HomeApi.page("风险揭示书", "出借有风险，您可能损失本金和利息。"));
        server.route("/home/agreeRiskReveal/", call -> {
            risk(call.requireUser()).revealAgreed = true;
            return done();
        });
        server.route("/home/electronicSignatureProtocol/", call -> HomeApi.page("电子签名协议", "您同意以电子签名方式签署借款协议。"));
        server.route("/home/agreeElectronicSignature/", call -> {
            risk(call.requireUser()).signAgreed = true;
            return done();
        });
        server.route("/CooperationBiddingPurchaseNotice", call -> HomeApi.page("购买须知", "合作项目由合作机构发行，请知悉相关风险。"));
        server.route("/CooperationBiddingExchangeAgreed", call -> {
            risk(call.requireUser()).exchangeAgreed = true;
            return done();
        });
        server.route("/CooperationBiddingIsExchangeSurvey", call -> {
            Risk r = risk(call.requireUser());
            return row("isExchangeSurvey", r.exchangeAgreed ? (r.level > 0 ? "0" : "1") : (r.level > 0 ? "3" : "2"));
        });
        for (String path : new String[]{"/CooperationBiddingViewExchangeSurvey", "/UserViewSurvey", "/home/riskEvaluation/"}) {
            server.route(path, this::survey);
        }
        server.route("/UserIsSaveYdy", call -> {
            Risk r = risk(call.requireUser());
            Map<String, Object> m = done();
            m.put("isSaveYdy", !r.authorized ? "1" : r.level == 0 ? "2" : !r.commitmentAgreed ? "3" : "0");
            return m;
        });
        server.route("/UserAuthoritySwitch", call -> {
            risk(call.requireUser()).authorized = "1".equals(call.param("isAuthority"));
            return done();
        });
        server.route("/UserInvestorCommitmentPage", call -> HomeApi.page("合法资金来源承诺函", "本人承诺出借资金来源合法。"));
        server.route("/UserInvestorCommitmentAgree", call -> {
            risk(call.requireUser()).commitmentAgreed = true;
            return done();
        });
        server.route("/RegisterClauseXY", call -> HomeApi.page("服务协议", "平台为您提供出借与借款的信息撮合服务。"));
        server.route("/RegisterClauseGZ", call -> HomeApi.page("平台规则", "出借与借款须遵守平台规则。"));
    }

    private Store.User borrower(String name, String phone) {
        Store.User user = store.register(phone, store.code(8));
        user.username = name;
        return user;
    }

    /** Adds a project to the catalogue; a term in days when days is set, else in months. */
    public Project add(String title, String category, Store.User borrower, int way, int term, boolean days,
                       String rate, String amount) {
        Project p = new Project();
        p.id = String.valueOf(nextId++);
        p.title = title;
        p.category = category;
        p.borrower = borrower;
        p.way = way;
        p.term = term;
        p.days = days;
        p.rate = new BigDecimal(rate);
        p.amount = new BigDecimal(amount);
        p.rest = p.amount;
        projects.put(p.id, p);
        return p;
    }

    public Risk risk(Store.User user) {
        return risks.computeIfAbsent(user.id, id -> new Risk());
    }

    public List<Packet> packets(Store.User user) {
        return packets.computeIfAbsent(user.id, id -> new ArrayList<>());
    }

    /** Gives the user a red packet worth amount on bids of at least minAmount. */
    public Packet givePacket(Store.User user, String amount, String minAmount) {
        Packet packet = new Packet();
        packet.id = String.valueOf(nextId++);
        packet.amount = new BigDecimal(amount);
        packet.minAmount = new BigDecimal(minAmount);
        packets(user).add(packet);
        return packet;
    }

    private Project project(String id) {
        Project p = projects.get(id);
        if (p == null) {
            throw new StandInServer.Failure(400, "该项目不存在");
        }
        return p;
    }

    private Object list(StandInServer.Call call) {
        List<Project> found = new ArrayList<>();
        for (Project p : projects.values()) {
            if (matches(p, call)) {
                found.add(p);
            }
        }
        String oc = call.param("oc");
        Comparator<Project> order = "3".equals(oc) ? Comparator.comparing(p -> p.rate)
                : "6".equals(oc) ? Comparator.comparing(p -> p.quota)
                : "1".equals(oc) ? Comparator.comparing(p -> p.days ? p.term / 30.0 : p.term)
                : "2".equals(oc) ? Comparator.comparing(p -> p.amount)
                : "4".equals(oc) ? Comparator.comparing(InvestApi::progress)
                : Comparator.comparing(p -> -Integer.parseInt(p.id));
        order = order.thenComparing(p -> p.id);
        found.sort("-1".equals(call.param("ou")) || oc.isEmpty() ? order : order.reversed());
        int size = call.intParam("pagesize", 10);
        List<Object> rows = new ArrayList<>();
        for (Project p : page(found, call.intParam("page", 1), size)) {
            rows.add(info(p));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("financeinfo", rows);
        m.put("tip", tip);
        m.put("page_count", String.valueOf(pages(found.size(), size)));
        m.put("imgUrl", "");
        m.put("limitCategory180Or", projects.values().stream().anyMatch(p -> "180".equals(p.category)) ? "1" : "0");
        return m;
    }

    /** The search's filters: term range in months ("-1" for day projects), category, repayment way, quota. */
    private static boolean matches(Project p, StandInServer.Call call) {
        String min = call.param("minterm"), max = call.param("maxterm");
        if ("-1".equals(min)) {
            if (!p.days) {
                return false;
            }
        } else if (!min.isEmpty() || !max.isEmpty()) {
            if (p.days || (!min.isEmpty() && (min.equals(max) ? p.term < Integer.parseInt(min) : p.term <= Integer.parseInt(min)))
                    || (!max.isEmpty() && p.term > Integer.parseInt(max))) {
                return false;
            }
        }
        String category = call.param("limit_category"), funding = call.param("funding"), quota = call.param("quota");
        return (category.isEmpty() || category.equals(p.category))
                && (funding.isEmpty() || funding.equals(String.valueOf(p.way)))
                && (quota.isEmpty() || new BigDecimal(quota).compareTo(p.quota) == 0);
    }

    static int progress(Project p) {
        return p.amount.subtract(p.rest).multiply(new BigDecimal(100)).divide(p.amount, 0, RoundingMode.DOWN).intValue();
    }

    private static String term(Project p) {
        return p.term + (p.days ? "天" : "个月");
    }

    private Map<String, Object> info(Project p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("subject_id", p.id);
        m.put("user_id", p.borrower.id);
        m.put("username", p.borrower.username);
        m.put("title", p.title);
        m.put("limit_category", p.category);
        m.put("allocate_category", p.allocate);
        m.put("subject_state", p.state);
        m.put("amount", money(p.amount) + "元");
        m.put("rest_amount", money(p.rest));
        m.put("current_rate", String.valueOf(progress(p)));
        m.put("funding", WAYS[p.way]);
        m.put("interest_rate", p.rate.setScale(2, RoundingMode.HALF_UP) + "%");
        m.put("term", term(p));
        m.put("min_bid", money(p.minBid));
        m.put("max_bid", money(p.amount));
        m.put("quotaRate", p.quota.signum() == 0 ? money(p.minBid) + "元起投" : "+" + p.quota + "%");
        m.put("riskLevel", String.valueOf(p.riskLevel));
        m.put("riskLevelPicUrl", "");
        m.put("riskLevelTips", "本项目风险等级为" + p.riskLevel + "级，适合" + LEVELS[p.riskLevel] + "及以上的出借人。");
        m.put("is_phone_only", "0");
        return m;
    }

    private Map<String, Object> detail(Project p, Store.User user) {
        Map<String, Object> m = info(p);
        m.put("userid", p.borrower.id);
        m.put("balance", money(p.rest) + "元");
        m.put("interestRealRate", p.rate.setScale(2, RoundingMode.HALF_UP).toPlainString());
        long left = Math.max(0, p.deadline - System.currentTimeMillis()) / 60000;
        m.put("finish_date", left / 1440 + "天" + left / 60 % 24 + "时" + left % 60 + "分");
        m.put("is_over", p.deadline < System.currentTimeMillis() ? "1" : "0");
        m.put("interestDate", "满标次日起息");
        m.put("bidPeriod", "7天");
        m.put("bountycategory", "0");
        m.put("description", p.title);
        m.put("loanDescription", "借款用途：" + p.title + "\n借款期限：" + term(p));
        m.put("loanUserDesc", "借款人：" + p.borrower.username + "，注册于" + date(p.created));
        m.put("loanContractUrl", "");
        m.put("repaymentTips", WAYS[p.way] + "：按约定日期归还本息。");
        int count = user == null ? 0 : usablePackets(user);
        m.put("redPacketCount", String.valueOf(count));
        m.put("redPacketTip", "您有" + count + "个可用红包，出借时可以使用。");
        m.put("tipOr", "0");
        m.put("tip", "");
        return m;
    }

    /** The packet is neither used nor expired. */
    static boolean usable(Packet packet) {
        return !packet.used && packet.expires > System.currentTimeMillis();
    }

    /** How many of the user's packets are usable. */
    int usablePackets(Store.User user) {
        return (int) packets(user).stream().filter(InvestApi::usable).count();
    }

    private Object buyInit(StandInServer.Call call) {
        Store.User user = call.requireUser();
        Project p = project(call.param("subject_id"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("amount", money(user.balance));
        m.put("bid_type", p.allocate);
        m.put("can_bid_max_amount", money(p.rest.min(user.balance).max(BigDecimal.ZERO)));
        m.put("is_Rndcode", "0");
        m.put("codekey", "");
        m.put("codeurl", "");
        m.put("isBlack", "0");
        return m;
    }

    /** A bid: the gates in the order the app meets them, then the money moves. */
    private Object buy(StandInServer.Call call) {
        Store.User user = call.requireUser();
        Project p = project(call.param("subject_id"));
        if (!"2".equals(p.state)) {
            throw call.fail("该项目当前不可出借");
        }
        Risk r = gates(user, call);
        if ("5".equals(p.allocate) && !p.password.equals(call.param("bid_pass_word"))) {
            throw call.fail("定向出借密码错误");
        }
        BigDecimal amount = amount(call.param("amount"));
        if (amount == null) {
            throw call.fail("出借金额格式不正确");
        }
        if (amount.compareTo(p.minBid) < 0 && amount.compareTo(p.rest) != 0) {
            throw call.fail("出借金额不能低于起投金额" + money(p.minBid) + "元");
        }
        if (amount.compareTo(p.rest) > 0) {
            throw call.fail("出借金额超过项目剩余可投金额" + money(p.rest) + "元");
        }
        checkLevel(r, amount, call);
        Packet packet = packet(user, call, amount);
        BigDecimal pay = packet == null ? amount : amount.subtract(packet.amount);
        if (pay.compareTo(user.balance) > 0) {
            throw call.fail("可用余额不足，请先充值");
        }
        if (packet != null) {
            packet.used = true;
        }
        store.move(user, pay.negate(), "invest", "出借" + p.title);
        Bid bid = bidOn(p, user, amount);
        return row("applyid", bid.id);
    }

    /** The gates a bid meets first: the risk disclosure, the questionnaire, the e-signature consent. */
    Risk gates(Store.User user, StandInServer.Call call) {
        Risk r = risk(user);
        if (!r.revealAgreed) {
            throw call.fail(NO_REVEAL);
        }
        if (r.level == 0) {
            throw call.fail(NO_SURVEY);
        }
        if (!r.signAgreed) {
            throw call.fail(NO_SIGN);
        }
        return r;
    }

    /** Refuses an amount above what the risk level bears (20,000 yuan a level below the highest). */
    static void checkLevel(Risk r, BigDecimal amount, StandInServer.Call call) {
        if (r.level < 5 && amount.compareTo(new BigDecimal(20000 * r.level)) > 0) {
            throw call.fail(OVER_RISK);
        }
    }

    /** The usable packet that redPacketReceiveId names for a bid of amount, or null when none is named. */
    Packet packet(Store.User user, StandInServer.Call call, BigDecimal amount) {
        String id = call.param("redPacketReceiveId");
        if (id.isEmpty()) {
            return null;
        }
        Packet packet = packets(user).stream().filter(k -> k.id.equals(id) && usable(k)).findFirst()
                .orElseThrow(() -> call.fail("该红包不可使用"));
        if (amount.compareTo(packet.minAmount) < 0) {
            throw call.fail("出借金额未达到红包的使用条件");
        }
        return packet;
    }

    /** Records the bid; a project that it fills starts repaying with its plan. */
    public Bid bidOn(Project p, Store.User user, BigDecimal amount) {
        Bid bid = new Bid();
        bid.id = String.valueOf(nextId++);
        bid.user = user;
        bid.project = p;
        bid.amount = amount;
        p.bids.add(bid);
        bids.put(bid.id, bid);
        p.rest = p.rest.subtract(amount);
        if (p.rest.signum() == 0) {
            startRepaying(p);
        }
        return bid;
    }

    /** The project is full: it repays its amount with interest, by its repayment plan from now. */
    static void startRepaying(Project p) {
        p.state = "6";
        int periods = p.days ? 1 : p.term;
        BigDecimal interest = p.amount.multiply(p.rate).multiply(new BigDecimal(p.term))
                .divide(new BigDecimal(p.days ? 36500 : 1200), 2, RoundingMode.HALF_UP);
        Calendar at = Calendar.getInstance();
        for (int i = 1; i <= periods; i++) {
            Period period = new Period();
            period.seq = i;
            at.add(p.days ? Calendar.DATE : Calendar.MONTH, p.days ? p.term : 1);
            period.date = at.getTimeInMillis();
            period.amount = interest.add(p.amount).divide(new BigDecimal(periods), 2, RoundingMode.HALF_UP);
            p.plan.add(period);
        }
    }

    private Object buyStatus(StandInServer.Call call) {
        Store.User user = call.requireUser();
        Bid bid = bids.get(call.param("applyid"));
        Map<String, Object> m = new LinkedHashMap<>();
        boolean done = bid != null && bid.user == user;
        m.put("result", done ? "1" : "0");
        m.put("errorMsg", done ? "出借成功，您已出借" + money(bid.amount) + "元到「" + bid.project.title + "」" : "未找到该出借申请");
        return m;
    }

    private Object bidRecords(StandInServer.Call call) {
        Project p = project(call.param("subject_id"));
        List<Object> rows = new ArrayList<>();
        for (int i = p.bids.size() - 1; i >= 0; i--) {
            Bid bid = p.bids.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            String name = bid.user.phone.length() > 7 ? bid.user.phone.substring(0, 3) + "****"
                    + bid.user.phone.substring(7) : bid.user.username;
            m.put("display_name", name);
            m.put("amount", money(bid.amount));
            m.put("valid_amount", money(bid.amount));
            m.put("bid_category", "手动出借");
            m.put("bid_result", "成功");
            m.put("create_date", time(bid.time));
            rows.add(m);
        }
        return page(call, "BidDetailsInfo", rows);
    }

    /** The borrower's unpaid periods of the projects that are repaying. */
    private Object repayRecords(StandInServer.Call call) {
        List<Object> rows = new ArrayList<>();
        for (Project p : projects.values()) {
            for (Period period : p.plan) {
                if (p.borrower.id.equals(call.param("user_id")) && period.paid == 0) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("subject_id", p.id);
                    m.put("title", p.title);
                    m.put("seq", String.valueOf(period.seq));
                    m.put("term", String.valueOf(p.plan.size()));
                    m.put("amount", money(p.amount));
                    m.put("pay_back_amount", money(period.amount));
                    m.put("plan_date", date(period.date));
                    rows.add(m);
                }
            }
        }
        return page(call, "UnpayRecord", rows);
    }

    /** One page of rows, and at least one page; no page size sent means all of them. */
    private static Object page(StandInServer.Call call, String key, List<Object> rows) {
        int size = call.intParam("pagesize", rows.size() + 1);
        return row(key, page(rows, call.intParam("page", 1), size),
                "page_count", String.valueOf(Math.max(1, pages(rows.size(), size))));
    }

    private Object borrowerInfo(Store.User borrower) {
        if (borrower == null) {
            throw new StandInServer.Failure(400, "借款人不存在");
        }
        BigDecimal loans = BigDecimal.ZERO;
        int paid = 0, waiting = 0;
        int[] hours = new int[25];
        for (Project p : projects.values()) {
            if (p.borrower == borrower && !p.plan.isEmpty()) {
                loans = loans.add(p.amount);
                for (Period period : p.plan) {
                    if (period.paid > 0) {
                        paid++;
                        Calendar at = Calendar.getInstance();
                        at.setTimeInMillis(period.paid);
                        hours[at.get(Calendar.HOUR_OF_DAY)]++;
                    } else {
                        waiting++;
                    }
                }
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("display_name", borrower.username);
        m.put("total_loan", money(loans) + "元");
        m.put("pay_off", String.valueOf(paid));
        m.put("reg_date", date(System.currentTimeMillis()));
        m.put("ontime_payback", String.valueOf(paid));
        m.put("advance_payback", "0");
        m.put("late_payback", "0");
        m.put("overdue_payback", "0");
        m.put("overdue_wait_payback", String.valueOf(waiting));
        m.put("b_cate", Math.min(5, 1 + paid));
        m.put("repaymentLineChartDataMap", hours);
        return m;
    }

    /** The borrower's account figures for a cooperation project. */
    private Object account(Store.User borrower) {
        BigDecimal loans = BigDecimal.ZERO, due = BigDecimal.ZERO;
        for (Project p : projects.values()) {
            if (p.borrower == borrower) {
                loans = loans.add(p.amount.subtract(p.rest));
                for (Period period : p.plan) {
                    due = period.paid == 0 ? due.add(period.amount) : due;
                }
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userUserrechargeTotal", money(borrower.balance));
        m.put("userDueouttotalAmount", money(due));
        m.put("userOverduereceivedrepaytotalAmount", "0.00");
        m.put("userOverduedueouttotalAmount", "0.00");
        m.put("userLoanTotal", money(loans));
        m.put("userReceivedinTotalAmount", "0.00");
        m.put("userDueInPrincipalAndInterest", money(due));
        m.put("userNetvalueLimitAmount", "0.00");
        return m;
    }

    /** The user's packets for a bid of amount: usable ones meet its minimum, the others do not. */
    private Object redPackets(StandInServer.Call call) {
        Store.User user = call.requireUser();
        BigDecimal amount = amount(call.param("amount").replace("元", ""));
        if (amount == null) {
            amount = BigDecimal.ZERO;
        }
        List<Object> can = new ArrayList<>(), cannot = new ArrayList<>();
        for (Packet packet : packets(user)) {
            if (!usable(packet)) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("redPacketReceiveId", packet.id);
            m.put("redPacketAmount", money(packet.amount));
            m.put("redPacketAmountStr", packet.amount.stripTrailingZeros().toPlainString());
            m.put("minAmount", money(packet.minAmount));
            m.put("actualAmount", money(amount.subtract(packet.amount).max(BigDecimal.ZERO)));
            m.put("title", packet.amount.stripTrailingZeros().toPlainString() + "元出借红包");
            m.put("description", "单笔出借满" + packet.minAmount.stripTrailingZeros().toPlainString() + "元可用");
            m.put("useOrEndTime", date(packet.expires));
            (amount.compareTo(packet.minAmount) >= 0 ? can : cannot).add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("limitCategory", call.param("limitCategory"));
        m.put("amount", call.param("amount"));
        m.put("term", call.param("term"));
        m.put("canUseRedPacketList", can);
        m.put("canNotUseRedPacketList", cannot);
        return m;
    }

    /**
     * The risk questionnaire page: five questions; posted answers (q1..q5, 1 to 4 points each) set
     * the user's risk level and the page tells the app through its "app" bridge.
     */
    private Object survey(StandInServer.Call call) {
        Store.User user = call.requireUser();
        if (call.params.containsKey("q1")) {
            int score = 0;
            for (int i = 1; i <= 5; i++) {
                score += Math.max(1, Math.min(4, call.intParam("q" + i, 1)));
            }
            Risk r = risk(user);
            r.level = Math.min(5, (score + 3) / 4);
            String text = "测评完成，您的风险承受能力为" + LEVELS[r.level];
            return "<html><body><p>" + text + "</p><script>window.app&&app.fengxianTestSuccess('" + text
                    + "')</script></body></html>";
        }
        String[] questions = {"您的年龄", "您的出借经验", "您可承受的亏损", "您的出借期限", "您的收入稳定性"};
        StringBuilder form = new StringBuilder("<html><body><h3>风险测评</h3><form method='post'>");
        for (int i = 0; i < questions.length; i++) {
            form.append("<p>").append(questions[i]).append("</p>");
            for (int v = 1; v <= 4; v++) {
                form.append("<label><input type='radio' name='q").append(i + 1).append("' value='").append(v)
                        .append("'>").append((char) ('A' + v - 1)).append("</label>");
            }
        }
        return form.append("<p><button>提交</button></p></form></body></html>").toString();
    }

}
