/*
 * Stand-in server area (see StandInServer): the borrow tab: publishing subjects, the offline house loan, my borrowings and their repayment.
 * A user's limits come from the state: the net-value limit (category 90) from the balance and the
 * money the user has lent out, the asset limits (110) that the platform grants (assetLimits), and
 * the salary-loan credit line (210) that SalaryLoanApi keeps. Creating a subject keeps a draft;
 * publishing it puts a project into InvestApi's catalogue, where investors bid on it. Once it is
 * full (or closed early) the borrower gets the money and its repayment plan; a repayment takes
 * the period from the balance and pays the bidders their share. Withdrawing a subject takes it
 * off the catalogue, deleting it takes it off the user's list.
 */
package com.my089.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the borrowing state in memory and answers each route from it: drafts, published subjects,
 * granted asset limits, offline applications and queued repayments, with draft and repayment ids
 * drawn from one counter. A subject is created, then published with the same subject_id; create
 * files the draft under user/category and user/, and publish drops every key holding it. Repaying
 * takes two calls: repaySingle or repayAll queues periods under a repayreq_id, and repaymentResult
 * removes that entry before charging the balance and paying bidders. Most routes first pass
 * through user(), which pays out filled subjects and expires unbid ones.
 */
public class BorrowApi extends Api {

    static final String[] USES = {"1", "短期周转", "2", "个人消费", "3", "装修", "4", "教育", "5", "其他"};
    static final String[] TIMERS = {"1", "1天", "3", "3天", "5", "5天", "7", "7天"};
    static final String[] DAY_TERMS = {"5", "5天", "7", "7天", "10", "10天", "15", "15天", "20", "20天", "30", "30天"};
    static final String[] MONTH_TERMS = {"1", "1个月", "2", "2个月", "3", "3个月", "6", "6个月", "9", "9个月", "12", "12个月"};
    static final String[] DAY_RATES = {"0.02", "0.02%/天", "0.03", "0.03%/天", "0.04", "0.04%/天", "0.05", "0.05%/天"};
    static final String[] HOUSE_TERMS = {"12", "12个月", "24", "24个月", "36", "36个月"};
    /** The highest yearly rate without a manual review; a rate above RATE_LIMIT is refused. */
    static final String MAX_RATE = "24";
    static final BigDecimal RATE_LIMIT = new BigDecimal(36);

    /** A subject created but not yet published. */
    public static class Draft {
        public String id, category, limitId, why, funding, term, timer;
        public BigDecimal amount, rate, minBid = new BigDecimal(50), maxBid = BigDecimal.ZERO;
    }

    /** A published subject: its project in InvestApi's catalogue, and whether the loan was paid out. */
    public static class Subject {
        public Store.User user;
        public InvestApi.Project project;
        public Draft draft;
        public boolean paidOut;
    }

    /** A limit that the platform grants (asset limits, category 110). */
    public static class Limit {
        public String id;
        public BigDecimal amount;
        public long start = System.currentTimeMillis(), end = start + 365 * 86400000L;
    }

    /** An application for an offline loan. */
    public static class LineApply {
        public Store.User user;
        public final Map<String, String> fields = new HashMap<>();
    }

    private static class Repayment {
        Store.User user;
        Subject subject;
        List<InvestApi.Period> periods = new ArrayList<>();
    }

    public final Map<String, Draft> drafts = new HashMap<>();
    public final Map<String, Subject> subjects = new LinkedHashMap<>();
    public final Map<String, List<Limit>> assetLimits = new HashMap<>();
    public final List<LineApply> lineApplies = new ArrayList<>();
    private final Map<String, Repayment> repayments = new HashMap<>();
    private int nextId = 50001;

    public BorrowApi(StandInServer server) {
        super(server);
        store.borrow = this;
        server.route("/FinancingBindLimit", call -> bindLimit(user(call)));
        server.route("/FinancingLimitInfoByCate", call -> limitInfo(user(call), category(call)));
        server.route("/FinancingGetKeyWorkConfig", this::config);
        server.route("/FinancingGetKeyWorkfunding", this::funding);
        server.route("/Borrow/checkUserLever/", this::checkLever);
        server.route("/FinancingCreateSubject", this::create);
        server.route("/FinancingGetDraftSubject", this::draft);
        server.route("/FinancingPublishSubject", this::publish);
        server.route("/Borrow/LineBorrow/", call -> row("BORROW_ListLine", List.of(row("loan_cate", "1",
                "loan_name", "房屋抵押贷", "slogan", "房产抵押，最高可贷评估价七成", "img_url", "",
                "content", "以您名下的房产作抵押，客户经理上门评估，期限" + HOUSE_TERMS[1] + "至" + HOUSE_TERMS[5] + "。"))));
        server.route("/HomeGetTermList", call -> row("GetTermInfo", options(HOUSE_TERMS)));
        server.route("/Borrow/LineApply/", this::lineInfo);
        server.route("/Borrow/CreateLineApply/", this::lineApply);
        server.route("/BorrowingmanageRepaymentDetails", this::planList);
        server.route("/BorrowingmanageRepayment", this::repayingList);
        server.route("/BorrowingmanageBidding", this::biddingList);
        server.route("/BorrowingmanageAdvanceBreakBid", this::advanceBreak);
        server.route("/BorrowingmanageCancelBid", this::cancel);
        server.route("/BorrowingmanageDelete", this::delete);
        server.route("/BorrowingmanageRepaymentSingle", this::repaySingle);
        server.route("/BorrowingmanageRepaymentFullamountInfo", this::fullInfo);
        server.route("/BorrowingmanageRepaymentFullamount", this::repayAll);
        server.route("/BorrowingmanageRepaymentGet", this::repaymentResult);
        server.route("/BorrowingmanageRepaymentQueryDetails", this::planDetails);
    }

    /** The caller, with the subjects that filled up paid out and the expired ones ended. */
    Store.User user(StandInServer.Call call) {
        Store.User user = call.requireUser();
        for (Subject s : subjects.values()) {
            InvestApi.Project p = s.project;
            if (s.user == user && !s.paidOut && !p.plan.isEmpty()) {
                s.paidOut = true;
                store.move(user, p.amount, "loan", "借款到账：" + p.title);
                if ("210".equals(p.category)) {
                    store.salaryLoan.addFee(p);
                }
            } else if (s.user == user && "2".equals(p.state) && p.deadline < System.currentTimeMillis()
                    && p.bids.isEmpty()) {
                p.state = "-1";
                store.invest.projects.remove(p.id);
            }
        }
        return user;
    }

    private static String category(StandInServer.Call call) {
        return call.param("limit_category").trim();
    }

    // ---- limits ------------------------------------------------------------------------------

    /** The net value the user may borrow against: 90% of the balance and the money lent out. */
    BigDecimal netValue(Store.User user) {
        BigDecimal lent = BigDecimal.ZERO;
        for (InvestApi.Bid bid : store.invest.bids.values()) {
            if (bid.user == user) {
                int unpaid = 0;
                for (InvestApi.Period period : bid.project.plan) {
                    unpaid += period.paid == 0 ? 1 : 0;
                }
                lent = lent.add(bid.project.plan.isEmpty() ? bid.amount : bid.amount.multiply(new BigDecimal(unpaid))
                        .divide(new BigDecimal(bid.project.plan.size()), 2, RoundingMode.DOWN));
            }
        }
        return user.balance.add(lent).multiply(new BigDecimal("0.9")).setScale(0, RoundingMode.DOWN);
    }

    /** The limit of a category: 90 net value, 110 the granted asset limits, 210 the salary-loan credit line. */
    BigDecimal limit(Store.User user, String category) {
        switch (category) {
            case "90":
                return netValue(user);
            case "110":
                return assetLimits.getOrDefault(user.id, List.of()).stream().map(l -> l.amount)
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
            case "210":
                return store.salaryLoan.creditLine(user);
            default:
                return BigDecimal.ZERO;
        }
    }

    /** What the user's subjects of the category hold of it: bidding amounts and unpaid principal. */
    BigDecimal used(Store.User user, String category, String limitId) {
        BigDecimal used = BigDecimal.ZERO;
        for (Subject s : subjects.values()) {
            InvestApi.Project p = s.project;
            if (s.user == user && p.category.equals(category) && (limitId == null || limitId.equals(s.draft.limitId))) {
                if ("2".equals(p.state)) {
                    used = used.add(p.amount);
                } else if ("6".equals(p.state)) {
                    used = used.add(p.amount.multiply(new BigDecimal(unpaid(p).size()))
                            .divide(new BigDecimal(p.plan.size()), 2, RoundingMode.HALF_UP));
                }
            }
        }
        return used;
    }

    BigDecimal canUse(Store.User user, String category) {
        return limit(user, category).subtract(used(user, category, null)).max(BigDecimal.ZERO);
    }

    private Object bindLimit(Store.User user) {
        if (!store.invest.risk(user).signAgreed) {
            throw new StandInServer.Failure(400, InvestApi.NO_SIGN);
        }
        boolean assets = limit(user, "110").signum() > 0;
        return row("iscreditlimit", false, "creditlimit", "0", "isnetvalue", netValue(user).signum() > 0,
                "netvalue", money(netValue(user)), "isassetslimit", assets,
                "assetslimit", money(limit(user, "110")), "issecondspay", false, "secondspay", "0",
                "paidLoanOr", flag(store.salaryLoan.creditLine(user).signum() > 0));
    }

    private Object limitInfo(Store.User user, String category) {
        BigDecimal amount = limit(user, category);
        if (amount.signum() == 0) {
            throw new StandInServer.Failure(400, "您还没有" + name(category) + "借款额度");
        }
        BigDecimal used = used(user, category, null);
        List<Object> limits = new ArrayList<>();
        for (Limit l : "110".equals(category) ? assetLimits.get(user.id) : List.<Limit>of()) {
            limits.add(row("limit_id", l.id, "canuse_amount", money(l.amount.subtract(used(user, category, l.id))),
                    "stert_date", date(l.start), "end_date", date(l.end)));
        }
        return row("limit_category", Integer.parseInt(category), "category_name", name(category),
                "amount", money(amount), "totaluse_amount", money(used), "enabled_amount", "0.00",
                "canuse_amount", money(amount.subtract(used).max(BigDecimal.ZERO)),
                "limitId", "110".equals(category) ? assetLimits.get(user.id).get(0).id : category + user.id,
                "max_limit_rate", "210".equals(category) ? null : MAX_RATE, "BORROW_Listlimit", limits,
                "tip", "可用额度" + money(amount.subtract(used).max(BigDecimal.ZERO)) + "元；年利率超过"
                        + MAX_RATE + "%的借款需人工审核。<br/>请按时还款，逾期将收取罚息。");
    }

    static String name(String category) {
        switch (category) {
            case "90":
                return "净值标";
            case "110":
                return "流转通";
            case "210":
                return "工薪贷";
            default:
                return "借款";
        }
    }

    // ---- the subject's options and creating it -----------------------------------------------

    /** The repayment ways a category offers (codes of InvestApi.WAYS). */
    private static String[] ways(String category) {
        return "210".equals(category) ? new String[]{"0", InvestApi.WAYS[0]}
                : new String[]{"0", InvestApi.WAYS[0], "1", InvestApi.WAYS[1], "3", InvestApi.WAYS[3]};
    }

    private Object config(StandInServer.Call call) {
        call.requireUser();
        String category = category(call);
        return row("interestrate_unit", "年", "interestrate_note", "年利率不超过" + RATE_LIMIT + "%",
                "amt", "借款金额不超过可用额度", "loanFeeSwitchOr", flag("210".equals(category)),
                "BORROW_Why", options(USES), "BORROW_Funding", options(ways(category)),
                "BORROW_Term", options(MONTH_TERMS), "BORROW_Timer", options(TIMERS),
                "BORROW_Min", options("50", "50元", "100", "100元"),
                "BORROW_Max", options("0", "不限", "10000", "10000元", "50000", "50000元"));
    }

    private Object funding(StandInServer.Call call) {
        call.requireUser();
        boolean days = "1".equals(call.param("funding"));
        return row("interestrate_unit", days ? "天" : "年", "interestrate_note", days ? "请选择日利率" : "年利率不超过" + RATE_LIMIT + "%",
                "BORROW_Term", options(days ? DAY_TERMS : MONTH_TERMS), "BORROW_Timer", options(TIMERS),
                "interestrate", options(DAY_RATES));
    }

    private Object checkLever(StandInServer.Call call) {
        Store.User user = user(call);
        BigDecimal due = BigDecimal.ZERO;
        for (Subject s : subjects.values()) {
            if (s.user == user) {
                for (InvestApi.Period period : unpaid(s.project)) {
                    due = due.add(period.amount);
                }
            }
        }
        return row("tip", due.signum() == 0 ? "" : "您当前还有" + money(due) + "元借款待还，继续借款将增加还款压力，确定继续借款吗？");
    }

    private Object create(StandInServer.Call call) {
        Store.User user = user(call);
        String category = category(call);
        Draft d = new Draft();
        d.category = category;
        d.limitId = call.param("limit_id");
        d.why = call.required("why", "请选择借款用途");
        d.funding = call.required("funding", "请选择还款方式");
        d.term = call.required("term", "请选择借款期限");
        d.timer = call.param("potent_timer").isEmpty() ? TIMERS[0] : call.param("potent_timer");
        d.amount = amount(call.param("amount"));
        d.rate = amount(call.param("interest_rate"));
        BigDecimal minBid = amount(call.param("minbid"));
        BigDecimal maxBid = amount(call.param("maxbid"));
        d.minBid = minBid == null || minBid.signum() <= 0 ? d.minBid : minBid;
        d.maxBid = maxBid == null ? d.maxBid : maxBid;
        if (text(ways(category), d.funding) == null || text(USES, d.why) == null
                || text("1".equals(d.funding) ? DAY_TERMS : MONTH_TERMS, d.term) == null) {
            throw call.fail("借款参数有误，请重新选择");
        }
        if (d.amount == null || d.amount.compareTo(new BigDecimal(100)) < 0) {
            throw call.fail("借款金额不能低于100元");
        }
        if (d.amount.compareTo(canUse(user, category)) > 0) {
            throw call.fail("借款金额超过可用额度" + money(canUse(user, category)) + "元");
        }
        if ("1".equals(d.funding) && text(DAY_RATES, call.param("interest_rate")) != null) {
            d.rate = d.rate.multiply(new BigDecimal(365));
        } else if (d.rate == null || d.rate.signum() <= 0 || d.rate.compareTo(RATE_LIMIT) > 0) {
            throw call.fail("年利率须大于0且不超过" + RATE_LIMIT + "%");
        }
        d.id = String.valueOf(nextId++);
        drafts.put(user.id + "/" + category, d);
        drafts.put(user.id + "/", d);
        return row("result", 1, "errorMsg", "", "subject_id", d.id, "limit_id", d.limitId, "limit_category", category,
                "why", d.why, "funding", d.funding, "term", d.term, "amount", money(d.amount),
                "interest_rate", d.rate.toPlainString(), "potent_timer", d.timer, "maxbid", d.maxBid.toPlainString(),
                "paidLoanTip", "210".equals(category) ? "借款成功放款后将收取借款金额" + SalaryLoanApi.FEE_PERCENT
                        + "%的居间服务费，请知悉。" : "");
    }

    private Draft draftOf(StandInServer.Call call, Store.User user) {
        Draft d = drafts.get(user.id + "/" + category(call));
        if (d == null) {
            throw call.fail("您还没有待发布的借款，请重新填写");
        }
        return d;
    }

    private static String title(Draft d) {
        return text(USES, d.why) + "借款";
    }

    private static String term(Draft d) {
        return text("1".equals(d.funding) ? DAY_TERMS : MONTH_TERMS, d.term);
    }

    private Object draft(StandInServer.Call call) {
        Store.User user = user(call);
        Draft d = draftOf(call, user);
        BigDecimal fee = d.amount.multiply(new BigDecimal("0.005")).setScale(2, RoundingMode.HALF_UP);
        return row("subject_id", d.id, "title", title(d), "term", term(d), "amount", money(d.amount) + "元",
                "funding", text(ways(d.category), d.funding), "maxbid", d.maxBid.signum() == 0 ? "不限" : money(d.maxBid),
                "loancost", money(fee) + "元", "loanManagementFee", money(fee),
                "interest_rate", d.rate.setScale(2, RoundingMode.HALF_UP) + "%", "limit_category", d.category,
                "allocate_category", "0", "isone_off", false, "transPwdFlag", "0",
                "potent_timer", text(TIMERS, d.timer));
    }

    private Object publish(StandInServer.Call call) {
        Store.User user = user(call);
        Draft d = draftOf(call, user);
        if (!d.id.equals(call.param("subject_id"))) {
            throw call.fail("该借款已发布或已失效");
        }
        store.money.checkTradePassword(user, call.param("trans_pwd"), call);
        if (d.amount.compareTo(canUse(user, d.category)) > 0) {
            throw call.fail("借款金额超过可用额度" + money(canUse(user, d.category)) + "元");
        }
        boolean days = "1".equals(d.funding);
        InvestApi.Project p = store.invest.add(title(d), d.category, user, Integer.parseInt(d.funding),
                Integer.parseInt(d.term), days, d.rate.toPlainString(), d.amount.toPlainString());
        p.minBid = d.minBid;
        p.deadline = p.created + Long.parseLong(d.timer) * 86400000L;
        Subject s = new Subject();
        s.user = user;
        s.project = p;
        s.draft = d;
        subjects.put(p.id, s);
        drafts.values().removeIf(x -> x == d);
        return row("Result", 1, "Message", "发布成功");
    }

    // ---- offline loans -------------------------------------------------------------------------

    private Object lineInfo(StandInServer.Call call) {
        Store.User user = call.requireUser();
        return row("card_name", user.realName, "card_id", user.idCard, "telephone", user.phone,
                "loan_cate", call.param("loan_cate"));
    }

    private Object lineApply(StandInServer.Call call) {
        Store.User user = call.requireUser();
        call.required("card_name", "请输入姓名");
        if (!call.required("telephone", "请输入手机号码").matches("1\\d{10}")) {
            throw call.fail("手机号码格式不正确");
        }
        BigDecimal amount = amount(call.param("amount"));
        if (amount == null || amount.signum() <= 0) {
            throw call.fail("请输入正确的贷款金额");
        }
        call.required("province_id", "请选择物业所在地区");
        for (LineApply apply : lineApplies) {
            if (apply.user == user && apply.fields.get("loan_cate").equals(call.param("loan_cate"))) {
                throw call.fail("您已提交过申请，客户经理将尽快与您联系");
            }
        }
        LineApply apply = new LineApply();
        apply.user = user;
        apply.fields.putAll(call.params);
        lineApplies.add(apply);
        return row("result", 1, "errorMsg", "申请已提交，客户经理将在1个工作日内致电" + call.param("telephone") + "与您联系。");
    }

    // ---- my borrowings -------------------------------------------------------------------------

    /** The user's subjects of the account kind ("1" the salary loan, else the others), newest first. */
    private List<Subject> mine(Store.User user, StandInServer.Call call) {
        boolean salary = "1".equals(call.param("loanAccountOr"));
        List<Subject> list = new ArrayList<>();
        for (Subject s : subjects.values()) {
            if (s.user == user && "210".equals(s.project.category) == salary) {
                list.add(0, s);
            }
        }
        return list;
    }

    static List<InvestApi.Period> unpaid(InvestApi.Project p) {
        List<InvestApi.Period> list = new ArrayList<>();
        for (InvestApi.Period period : p.plan) {
            if (period.paid == 0) {
                list.add(period);
            }
        }
        return list;
    }

    /** The late fee of a period: 0.05% of it a day after its date. */
    static BigDecimal lateFee(InvestApi.Period period) {
        long days = (System.currentTimeMillis() - period.date) / 86400000L;
        return days <= 0 || period.paid != 0 ? BigDecimal.ZERO
                : period.amount.multiply(new BigDecimal("0.0005")).multiply(new BigDecimal(days)).setScale(2, RoundingMode.HALF_UP);
    }

    private static Map<String, Object> info(Subject s) {
        InvestApi.Project p = s.project;
        return row("subject_id", p.id, "title", p.title, "limit_category", p.category, "allocate_category", p.allocate,
                "amount", money(p.amount), "interest_rate", p.rate.setScale(2, RoundingMode.HALF_UP) + "%",
                "term", p.term + (p.days ? "天" : "个月"), "is_phone_only", "0");
    }

    private Object planList(StandInServer.Call call) {
        List<Object> rows = new ArrayList<>();
        for (Subject s : mine(user(call), call)) {
            List<InvestApi.Period> unpaid = unpaid(s.project);
            for (InvestApi.Period period : unpaid) {
                Map<String, Object> m = info(s);
                m.put("repayplan_id", s.project.id + "-" + period.seq);
                m.put("sequence", String.valueOf(period.seq));
                m.put("term", String.valueOf(s.project.plan.size()));
                m.put("plan_date", date(period.date));
                m.put("plan_amount", money(period.amount));
                m.put("latefee", money(lateFee(period)));
                m.put("is_can_repay", flag(period == unpaid.get(0)));
                rows.add(m);
            }
        }
        Map<String, Object> m = page(call, rows, "LOAN_RepayPlanList", "page_count", "pageindex", "pagesize");
        m.put("tip", "还款明细：按期数顺序还款；逾期每天按当期应还金额的0.05%收取罚息。长按列表项可进行操作。");
        return m;
    }

    private Object repayingList(StandInServer.Call call) {
        List<Object> rows = new ArrayList<>();
        for (Subject s : mine(user(call), call)) {
            List<InvestApi.Period> unpaid = unpaid(s.project);
            if ("6".equals(s.project.state) && !unpaid.isEmpty()) {
                Map<String, Object> m = info(s);
                m.put("plan_total", money(total(s.project.plan)));
                m.put("PayedTotalAmt", money(total(s.project.plan).subtract(total(unpaid))));
                m.put("plan_date", date(unpaid.get(0).date));
                rows.add(m);
            }
        }
        return page(call, rows, "LOAN_Repaymenting", "page_count", "page", "pagesize");
    }

    private Object biddingList(StandInServer.Call call) {
        List<Object> rows = new ArrayList<>();
        for (Subject s : mine(user(call), call)) {
            InvestApi.Project p = s.project;
            if (!"6".equals(p.state) && !"7".equals(p.state)) {
                Map<String, Object> m = info(s);
                m.put("subject_state", p.state);
                m.put("publish_date", date(p.created));
                m.put("current_rate", String.valueOf(InvestApi.progress(p)));
                m.put("is_can_advance", flag("2".equals(p.state) && !p.bids.isEmpty()));
                m.put("is_can_recede", flag("2".equals(p.state) && p.bids.isEmpty()));
                rows.add(m);
            }
        }
        return page(call, rows, "LOAN_Invitebids", "page_count", "page", "pagesize");
    }

    private Subject subject(StandInServer.Call call, Store.User user) {
        Subject s = subjects.get(call.param("subject_id"));
        if (s == null || s.user != user) {
            throw call.fail("该借款不存在");
        }
        return s;
    }

    /** Closes the bidding early: the subject is the money raised so far, and starts repaying. */
    private Object advanceBreak(StandInServer.Call call) {
        Subject s = subject(call, user(call));
        if (!"2".equals(s.project.state) || s.project.bids.isEmpty()) {
            throw call.fail("该借款当前不能提前结标");
        }
        close(s.project);
        user(call);
        return row("errorMsg", "已提前结标，借款" + money(s.project.amount) + "元已到账");
    }

    /** Ends the bidding of p with what it raised, and starts its repayment plan as a full project does. */
    public void close(InvestApi.Project p) {
        p.amount = p.amount.subtract(p.rest);
        p.rest = BigDecimal.ZERO;
        InvestApi.startRepaying(p);
    }

    private Object cancel(StandInServer.Call call) {
        Subject s = subject(call, user(call));
        if (!"2".equals(s.project.state) || !s.project.bids.isEmpty()) {
            throw call.fail("已有出借人投标，不能撤回");
        }
        s.project.state = "-2";
        store.invest.projects.remove(s.project.id);
        return row("errorMsg", "");
    }

    private Object delete(StandInServer.Call call) {
        Subject s = subject(call, user(call));
        if (!List.of("0", "-1", "-2", "-3", "-4").contains(s.project.state)) {
            throw call.fail("招标中的借款不能删除");
        }
        subjects.remove(s.project.id);
        store.invest.projects.remove(s.project.id);
        return row("errorMsg", "");
    }

    // ---- repaying ------------------------------------------------------------------------------

    static BigDecimal total(List<InvestApi.Period> periods) {
        BigDecimal sum = BigDecimal.ZERO;
        for (InvestApi.Period period : periods) {
            sum = sum.add(period.amount).add(lateFee(period));
        }
        return sum;
    }

    private Object queue(Store.User user, Subject s, List<InvestApi.Period> periods) {
        Repayment r = new Repayment();
        r.user = user;
        r.subject = s;
        r.periods.addAll(periods);
        String id = String.valueOf(nextId++);
        repayments.put(id, r);
        return row("repayreq_id", id);
    }

    private Object repaySingle(StandInServer.Call call) {
        Store.User user = user(call);
        String[] plan = call.param("repayplan_id").split("-");
        Subject s = subjects.get(plan[0]);
        List<InvestApi.Period> unpaid = s == null || s.user != user ? List.of() : unpaid(s.project);
        if (plan.length < 2 || unpaid.isEmpty() || !String.valueOf(unpaid.get(0).seq).equals(plan[1])) {
            throw call.fail("请按顺序进行还款");
        }
        return queue(user, s, unpaid.subList(0, 1));
    }

    private Object repayAll(StandInServer.Call call) {
        Store.User user = user(call);
        Subject s = subject(call, user);
        if (unpaid(s.project).isEmpty()) {
            throw call.fail("该借款已还清");
        }
        return queue(user, s, unpaid(s.project));
    }

    /** Carries out the queued repayment: the balance pays the periods, the bidders get their share. */
    private Object repaymentResult(StandInServer.Call call) {
        Store.User user = user(call);
        Repayment r = repayments.remove(call.param("repayreq_id"));
        if (r == null || r.user != user) {
            throw call.fail("还款请求不存在");
        }
        BigDecimal amount = total(r.periods);
        if (amount.compareTo(user.balance) > 0) {
            return row("result", "0", "errorMsg", "可用余额不足，还款失败");
        }
        InvestApi.Project p = r.subject.project;
        store.move(user, amount.negate(), "repay", "还款：" + p.title);
        for (InvestApi.Period period : r.periods) {
            period.paid = System.currentTimeMillis();
            for (InvestApi.Bid bid : p.bids) {
                store.move(bid.user, period.amount.multiply(bid.amount).divide(p.amount, 2, RoundingMode.DOWN),
                        "collect", "回款：" + p.title + "第" + period.seq + "期");
            }
        }
        if (unpaid(p).isEmpty()) {
            p.state = "7";
        }
        return row("result", "1", "errorMsg", "还款成功，本次还款" + money(amount) + "元");
    }

    private Object fullInfo(StandInServer.Call call) {
        Subject s = subject(call, user(call));
        InvestApi.Project p = s.project;
        List<InvestApi.Period> unpaid = unpaid(p);
        Map<String, Object> m = info(s);
        m.put("monthmotal_amount", money(total(p.plan)));
        m.put("paybackbalance", money(total(unpaid)));
        m.put("payback_amount", money(total(p.plan).subtract(total(unpaid))));
        m.put("funding", InvestApi.WAYS[p.way]);
        m.put("publish_date", date(p.created));
        Calendar lent = Calendar.getInstance();
        lent.setTimeInMillis(p.plan.isEmpty() ? p.created : p.plan.get(0).date);
        lent.add(p.days ? Calendar.DATE : Calendar.MONTH, p.plan.isEmpty() ? 0 : p.days ? -p.term : -1);
        m.put("paymentapprove_date", date(lent.getTimeInMillis()));
        return m;
    }

    private Object planDetails(StandInServer.Call call) {
        List<Object> rows = new ArrayList<>();
        for (InvestApi.Period period : subject(call, user(call)).project.plan) {
            rows.add(row("plan_date", date(period.date), "plan_amount", money(period.amount),
                    "payback_amount", money(period.paid == 0 ? BigDecimal.ZERO : period.amount)));
        }
        return row("LOAN_GetRepayDetail", rows);
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** The text of value among the pairs, or null. */
    static String text(String[] pairs, String value) {
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i].equals(value)) {
                return pairs[i + 1];
            }
        }
        return null;
    }
}
