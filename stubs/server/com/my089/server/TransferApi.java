/*
 * Stand-in server area (see StandInServer): debt transfers and displacement: transfer out, cancel, buy, take over, my creditor rights, collection.
 * A holding is what a user owns of a loan project (each bid of InvestApi on a project that repays
 * becomes one, under the bid's id) or of a displacement subject (its bids, or a displacement the
 * platform made). Transferring out lists part of a holding for sale at a discount or premium rate;
 * cancelling takes the unsold rest back; buying moves that principal into a new holding of the
 * buyer, and the price from the buyer's balance to the seller's, less the transfer fee. The
 * displacement subjects are this server's catalogue; bidding on them makes holdings, and their
 * collection plan (monthly interest, principal at the end) is what the collection center shows.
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
import java.util.function.Predicate;

public class TransferApi extends Api {

    static final BigDecimal HUNDRED = new BigDecimal(100), FEE_RATE = new BigDecimal("0.005"),
            MIN_BUY = new BigDecimal(50), SPLIT = new BigDecimal(10000), MAX_DP = new BigDecimal(5);
    static final long DAY = 86400000L;
    static final String DEBT = "0", DISPLACED = "1", BID = "2", TAKEN = "3";

    /** A displacement subject of the catalogue. Money in yuan, rate the yearly percent, term in months. */
    public static class Subject {
        public String id, title, description;
        public BigDecimal rate, addRate = BigDecimal.ZERO, amount, rest, minBid = new BigDecimal(100);
        public int term, riskLevel = 2;
        public final List<Holding> bids = new ArrayList<>();
    }

    /** What a user holds of a project or a subject: the principal still to be repaid. */
    public static class Holding {
        public String id, type;
        public Store.User owner;
        public InvestApi.Project project;
        public Subject subject;
        public BigDecimal principal;
        public long time = System.currentTimeMillis();
        /** The transfer of this holding that is on sale, or null. */
        public Transfer open;
    }

    /** Part of a holding offered for sale: corpus at dpRate percent above (below, when negative) par. */
    public static class Transfer {
        public String id, state = "1";
        public Holding holding;
        public BigDecimal corpus, dpRate, sold = BigDecimal.ZERO, paid = BigDecimal.ZERO;
        public long time = System.currentTimeMillis(), deadline = time + 3 * DAY;
        public final List<Holding> purchases = new ArrayList<>();
    }

    public final Map<String, Subject> subjects = new LinkedHashMap<>();
    public final Map<String, Holding> holdings = new LinkedHashMap<>();
    public final Map<String, Transfer> transfers = new LinkedHashMap<>();
    /** The bidding pages handed out: request id -> user id; a bid uses its request id up. */
    private final Map<String, String> requests = new HashMap<>();
    private int nextId = 50001;

    public TransferApi(StandInServer server) {
        super(server);
        store.transfer = this;
        addSubject("置换优选一号", "9.0", "0.5", 6, "200000");
        addSubject("置换优选二号", "10.2", "0", 12, "300000");
        addSubject("置换稳盈三号", "8.4", "0", 3, "100000");
        // the market opens with a transfer of each kind, by the lender of the full project
        sync();
        Holding debt = holdings.values().iterator().next();
        offer(debt, new BigDecimal("10000"), new BigDecimal("-1"));
        offer(hold(debt.owner, subjects.values().iterator().next(), new BigDecimal("30000"), BID),
                new BigDecimal("20000"), new BigDecimal("0.5"));
        server.route("/static/transfer.png", call -> HomeApi.png(new java.awt.Color(0xFB8C00)));
        server.route("/transfer/agreement", this::agreement);
        // the market
        server.route("/loan/increaseInterestList/", call -> market(call, null, "orderCate", "orderUd", "page", "pagesize",
                "increaseInterestList", "totalPage", this::turnRow));
        server.route("/ZhaiquanList", call -> market(call, DEBT, "order_cate", "order_ud", "page_index", "page_size",
                "FastTransList", "page_count", this::fastRow));
        server.route("/ZhaiquanDetails", call -> debtDetail(transfer(call.param("transfer_id")), call.requireUser()));
        server.route("/ZhaiquanBuy", call -> buy(call, transfer(call.param("transfer_id")), call.param("acceptTransAmount")));
        server.route("/loan/purchaseRecord/", this::purchases);
        server.route("/displace/purchaseRecord", this::purchases);
        // displacement subjects
        server.route("/displace/subjects", this::subjectList);
        server.route("/displace/subjectDetail", call -> subjectDetail(subject(call.param("sid")), call.requireUser()));
        server.route("/displace/bidding", call -> subjectDetail(subject(call.param("sid")), call.requireUser()));
        server.route("/displace/submitBidding", this::bid);
        server.route("/displace/biddingRecords", this::biddingRecords);
        server.route("/displace/collect", this::collect);
        server.route("/displace/collectConfirm", call -> buy(call, displaceTransfer(call), call.params.containsKey("acceptTransAmount")
                ? call.param("acceptTransAmount") : money(rest(displaceTransfer(call)))));
        // my creditor rights: debt (the Urls names) and displacement (the /displace paths)
        server.route("/AccountZhaiquanTransferable", call -> mine(call, "page_index", "page_size", "CanSubjectTrans", "page_count",
                holdingsOf(call, DEBT, h -> h.open == null && available(h).signum() > 0), this::transferableRow));
        server.route("/AccountZhaiquanTransfer", call -> mine(call, "page_index", "page_size", "WaitAcceptTrnas", "page_count",
                holdingsOf(call, DEBT, h -> h.open != null), this::transferringRow));
        server.route("/AccountZhaiquanTransferRecord", call -> mine(call, "page_index", "page_size", "TransList", "page_count",
                soldBy(call, false), this::soldRow));
        server.route("/AccountZhaiquanTransfereeRecord", call -> mine(call, "page_index", "page_size", "AcceptList", "page_count",
                boughtBy(call, false), this::boughtRow));
        server.route("/displace/canTransferList", call -> mine(call, "page", "pagesize", "canTransferList", "totalPage",
                holdingsOf(call, null, h -> h.open == null && available(h).signum() > 0), this::transferableRow));
        server.route("/displace/transferingList", call -> mine(call, "page", "pagesize", "transferringList", "totalPage",
                holdingsOf(call, null, h -> h.open != null), this::transferringRow));
        server.route("/displace/transferedList", call -> mine(call, "page", "pagesize", "transferredList", "totalPage",
                soldBy(call, true), this::soldRow));
        server.route("/displace/acceptTransferList", call -> mine(call, "page", "pagesize", "accepedtList", "totalPage",
                boughtBy(call, true), this::boughtRow));
        server.route("/AccountZhaiquanTransferDetails", call -> holdingDetail(own(call, call.param("bid_id"))));
        server.route("/displace/listForSubjectTransfer", call -> holdingDetail(own(call, call.param("bid"))));
        server.route("/AccountZhaiquanTransferGetMaturityYieldRate", this::quote);
        server.route("/displace/getEndRate", this::quote);
        server.route("/AccountZhaiquanTransferOk", call -> transferOut(call, call.param("bid_id"), call.param("dp_rate"),
                call.param("total_amount")));
        server.route("/displace/submitTransferApply", call -> transferOut(call, call.param("bid"), call.param("rate"),
                call.param("transferAmount")));
        server.route("/AccountZhaiquanTransferCancel", call -> cancel(call, call.param("bid_id")));
        server.route("/displace/CancelTransfer", call -> cancel(call, call.param("bidId")));
        // the collection center
        server.route("/displace/myRepaymentList", this::collectionFigures);
        server.route("/displace/myRepaymentingList", call -> mine(call, "page", "pagesize", "repaymentingList", "totalPage",
                collecting(call), this::collectingRow));
        server.route("/displace/myRepaymentDetailList", this::collectionPlan);
    }

    public Subject addSubject(String title, String rate, String addRate, int term, String amount) {
        Subject s = new Subject();
        s.id = String.valueOf(nextId++);
        s.title = title;
        s.rate = new BigDecimal(rate);
        s.addRate = new BigDecimal(addRate);
        s.term = term;
        s.amount = new BigDecimal(amount);
        s.rest = s.amount;
        s.description = "「" + title + "」承接平台借款项目的债权，期限" + term + "个月，按月付息、到期还本。";
        subjects.put(s.id, s);
        return s;
    }

    /** Gives user a holding of amount in subject: a bid (BID) or a displacement the platform made (DISPLACED). */
    public Holding hold(Store.User user, Subject subject, BigDecimal amount, String type) {
        Holding h = newHolding(user, type, amount);
        h.subject = subject;
        subject.rest = subject.rest.subtract(amount);
        subject.bids.add(h);
        return h;
    }

    private Holding newHolding(Store.User user, String type, BigDecimal principal) {
        Holding h = new Holding();
        h.id = String.valueOf(nextId++);
        h.owner = user;
        h.type = type;
        h.principal = principal;
        holdings.put(h.id, h);
        return h;
    }

    /** The bids of InvestApi on projects that repay become holdings, under the bid's id. */
    private void sync() {
        for (InvestApi.Bid bid : store.invest.bids.values()) {
            if (!holdings.containsKey(bid.id) && !bid.project.plan.isEmpty()) {
                Holding h = new Holding();
                h.id = bid.id;
                h.type = DEBT;
                h.owner = bid.user;
                h.project = bid.project;
                h.principal = bid.amount;
                h.time = bid.time;
                holdings.put(h.id, h);
            }
        }
    }

    // ---- what a holding and a transfer are worth ----------------------------------------------

    static String percent(BigDecimal rate) {
        return rate.setScale(2, RoundingMode.HALF_UP).toPlainString() + "%";
    }

    private static BigDecimal rate(Holding h) {
        return h.project != null ? h.project.rate : h.subject.rate.add(h.subject.addRate);
    }

    private static String title(Holding h) {
        return h.project != null ? h.project.title : h.subject.title;
    }

    private static String category(Holding h) {
        return h.project != null ? h.project.category : "999";
    }

    private static String way(Holding h) {
        return InvestApi.WAYS[h.project != null ? h.project.way : 3];
    }

    /** The periods still to be collected: months (days for a day project). */
    private static int left(Holding h) {
        if (h.project == null) {
            return h.subject.term;
        }
        if (h.project.days) {
            return h.project.term;
        }
        return (int) h.project.plan.stream().filter(p -> p.paid == 0).count();
    }

    private static String term(Holding h) {
        return left(h) + (h.project != null && h.project.days ? "天" : "个月");
    }

    private static String originalTerm(Holding h) {
        return (h.project != null ? h.project.term : h.subject.term) + (h.project != null && h.project.days ? "天" : "个月");
    }

    /** The interest principal earns over what is left of the term. */
    private static BigDecimal interest(Holding h, BigDecimal principal) {
        boolean days = h.project != null && h.project.days;
        return principal.multiply(rate(h)).multiply(new BigDecimal(left(h)))
                .divide(new BigDecimal(days ? 36500 : 1200), 2, RoundingMode.HALF_UP);
    }

    private static long nextPayDay(Holding h) {
        if (h.project != null) {
            return h.project.plan.stream().filter(p -> p.paid == 0).mapToLong(p -> p.date).findFirst().orElse(h.time);
        }
        return plusMonths(h.time, 1);
    }

    private static long plusMonths(long time, int months) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(time);
        at.add(Calendar.MONTH, months);
        return at.getTimeInMillis();
    }

    /** The principal that may still be offered: what is held, less the unsold part on sale. */
    private static BigDecimal available(Holding h) {
        return h.open == null ? h.principal : h.principal.subtract(rest(h.open));
    }

    private static BigDecimal rest(Transfer t) {
        return t.corpus.subtract(t.sold);
    }

    private static BigDecimal price(BigDecimal corpus, BigDecimal dpRate) {
        return corpus.multiply(HUNDRED.add(dpRate)).divide(HUNDRED, 2, RoundingMode.HALF_UP);
    }

    private static BigDecimal fee(BigDecimal price) {
        return price.multiply(FEE_RATE).setScale(2, RoundingMode.HALF_UP);
    }

    /** The yearly percent a buyer earns who pays the price of corpus at dpRate and collects corpus and its interest. */
    private static BigDecimal endRate(Holding h, BigDecimal dpRate) {
        BigDecimal periods = new BigDecimal(Math.max(1, left(h)));
        BigDecimal perYear = new BigDecimal(h.project != null && h.project.days ? 36500 : 1200);
        BigDecimal gain = HUNDRED.add(rate(h).multiply(periods).multiply(HUNDRED).divide(perYear, 8, RoundingMode.HALF_UP));
        return gain.divide(HUNDRED.add(dpRate), 8, RoundingMode.HALF_UP).subtract(BigDecimal.ONE)
                .multiply(perYear).divide(periods, 2, RoundingMode.HALF_UP);
    }

    private static boolean onSale(Transfer t) {
        return "1".equals(t.state) && rest(t).signum() > 0 && t.deadline > System.currentTimeMillis();
    }

    private static String name(Store.User user) {
        return !user.username.isEmpty() ? user.username
                : user.phone.length() > 7 ? user.phone.substring(0, 3) + "****" + user.phone.substring(7) : user.phone;
    }

    private static String remaining(Transfer t) {
        long minutes = Math.max(0, t.deadline - System.currentTimeMillis()) / 60000;
        return minutes / 60 + "时" + minutes % 60 + "分";
    }

    private static BigDecimal number(StandInServer.Call call, String text, String message) {
        try {
            return new BigDecimal(text.replace(",", "").replace("元", "").replace("%", "").replace("￥", "").trim());
        } catch (NumberFormatException e) {
            throw call.fail(message);
        }
    }

    private Transfer transfer(String id) {
        Transfer t = transfers.get(id);
        if (t == null) {
            throw new StandInServer.Failure(400, "该债权转让不存在");
        }
        return t;
    }

    private Subject subject(String id) {
        Subject s = subjects.get(id);
        if (s == null) {
            throw new StandInServer.Failure(400, "该置换项目不存在");
        }
        return s;
    }

    /** The caller's holding with this id. */
    private Holding own(StandInServer.Call call, String id) {
        Store.User user = call.requireUser();
        sync();
        Holding h = holdings.get(id);
        if (h == null || h.owner != user || h.principal.signum() == 0) {
            throw call.fail("该债权不存在");
        }
        return h;
    }

    // ---- the market of transfers ----------------------------------------------------------------

    /** The transfers on sale (of debt holdings only, when kind is DEBT), filtered and sorted as the list asks. */
    private Object market(StandInServer.Call call, String kind, String orderKey, String upKey, String pageKey,
                          String sizeKey, String listKey, String countKey,
                          java.util.function.Function<Transfer, Map<String, Object>> row) {
        call.requireUser();
        String category = call.param(call.params.containsKey("limite_cate") ? "limite_cate" : "limiteCategory");
        String funding = call.param(call.params.containsKey("payway") ? "payway" : "funding");
        String minTerm = call.param(call.params.containsKey("min_term") ? "min_term" : "minTermStr");
        String maxTerm = call.param(call.params.containsKey("max_term") ? "max_term" : "maxTermStr");
        String minAmt = call.param("minAmtStr"), maxAmt = call.param("maxAmtStr");
        List<Transfer> found = new ArrayList<>();
        for (Transfer t : transfers.values()) {
            Holding h = t.holding;
            if (!onSale(t) || (DEBT.equals(kind) && h.project == null)
                    || (!category.isEmpty() && !category.equals(category(h)))
                    || (!funding.isEmpty() && !funding.equals(String.valueOf(h.project != null ? h.project.way : 3)))
                    || (!minTerm.isEmpty() && left(h) < Integer.parseInt(minTerm))
                    || (!maxTerm.isEmpty() && left(h) > Integer.parseInt(maxTerm))
                    || (!minAmt.isEmpty() && rest(t).compareTo(new BigDecimal(minAmt)) < 0)
                    || (!maxAmt.isEmpty() && rest(t).compareTo(new BigDecimal(maxAmt)) > 0)) {
                continue;
            }
            found.add(t);
        }
        String order = call.param(orderKey);
        Comparator<Transfer> by = "1".equals(order) || "4".equals(order) ? Comparator.comparing(t -> endRate(t.holding, t.dpRate))
                : "2".equals(order) ? Comparator.comparing(t -> left(t.holding))
                : Comparator.comparing(t -> t.time);
        found.sort("1".equals(call.param(upKey)) ? by : by.reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Transfer t : found) {
            rows.add(row.apply(t));
        }
        Map<String, Object> m = page(call, rows, listKey, countKey, pageKey, sizeKey);
        m.put("imgUrl", server.url() + "/static/transfer.png");
        return m;
    }

    private Map<String, Object> turnRow(Transfer t) {
        Holding h = t.holding;
        return row("addInterestRate", h.subject != null ? percent(h.subject.addRate) : "0.00%", "limitCate", category(h),
                "newAmt", money(rest(t)), "newRate", percent(endRate(h, t.dpRate).subtract(h.subject != null ? h.subject.addRate
                        : BigDecimal.ZERO)), "newTerm", term(h),
                "riskLevelPicUrl", "", "riskLevelTips", riskTips(h), "subjectId", h.project != null ? h.project.id : h.subject.id,
                "title", title(h), "transferId", t.id, "transferType", h.project != null ? "1" : "2");
    }

    private Map<String, Object> fastRow(Transfer t) {
        Holding h = t.holding;
        return row("amt", money(t.corpus), "title", title(h), "new_amt", money(price(rest(t), t.dpRate)), "transfer_id", t.id,
                "term", originalTerm(h), "new_term", term(h), "rate", percent(rate(h)), "new_rate", percent(endRate(h, t.dpRate)),
                "subject_id", h.project.id, "limit_cate", category(h), "quotaRate", "", "sc", percent(t.dpRate),
                "subject_user_id", h.project.borrower.id, "riskLevelPicUrl", "", "riskLevelTips", riskTips(h));
    }

    private static String riskTips(Holding h) {
        int level = h.project != null ? h.project.riskLevel : h.subject.riskLevel;
        return "本项目风险等级为" + level + "级，适合" + InvestApi.LEVELS[level] + "及以上的出借人。";
    }

    /** A debt transfer as its buyer sees it. */
    private Object debtDetail(Transfer t, Store.User user) {
        Holding h = t.holding;
        int packets = store.invest.usablePackets(user);
        BigDecimal affordable = user.balance.multiply(HUNDRED).divide(HUNDRED.add(t.dpRate), 2, RoundingMode.DOWN);
        Map<String, Object> m = row("rate", percent(rate(h)), "quotaRate", "", "loginUserName", name(user),
                "trans_amt", money(price(rest(t), t.dpRate)) + "元", "user_amt", money(user.balance), "term", originalTerm(h),
                "transferUserName", name(h.owner), "title", title(h), "riskLevel", String.valueOf(h.project != null
                        ? h.project.riskLevel : h.subject.riskLevel), "riskLevelTips", riskTips(h), "riskLevelPicUrl", "",
                "payment_way", way(h), "total_amt", money(t.corpus), "next_pay_day", date(nextPayDay(h)),
                "remaindCanBuyAmt", money(rest(t)), "bid_id", h.id, "transfer_id", t.id, "new_term", term(h),
                "bidProgress", t.sold.multiply(HUNDRED).divide(t.corpus, 0, RoundingMode.DOWN) + "%",
                "redPacketCount", String.valueOf(packets), "redPacketTip", "您有" + packets + "个可用红包，购买时可以使用。",
                "perfectBidAmt", money(rest(t).min(affordable).max(BigDecimal.ZERO)), "purchaseStatus", onSale(t) ? "1" : "0",
                "remainBidTime", remaining(t), "is_show_rand", "0", "dp_rate", percent(t.dpRate), "userId", user.id,
                "addInterestRate", "", "repaymentTips", way(h) + "：按约定日期归还本息。",
                "transferAssignUrl", server.url() + "/transfer/agreement?tid=" + t.id, "end_rate", percent(endRate(h, t.dpRate)),
                "subjectCategory", Integer.valueOf(category(h)), "subjectID", h.project != null ? h.project.id : h.subject.id);
        return m;
    }

    /** The displacement transfer tid; the lists that hand on only the subject sid mean its latest one. */
    private Transfer displaceTransfer(StandInServer.Call call) {
        Transfer t = transfers.get(call.param("tid"));
        return t != null ? t : transfers.values().stream().filter(x -> x.holding.subject != null
                && x.holding.subject.id.equals(call.param("sid"))).reduce((a, b) -> b).orElseThrow(() -> call.fail("该债权转让不存在"));
    }

    private Object collect(StandInServer.Call call) {
        Store.User user = call.requireUser();
        Transfer t = displaceTransfer(call);
        Holding h = t.holding;
        int packets = store.invest.usablePackets(user);
        BigDecimal affordable = user.balance.multiply(HUNDRED).divide(HUNDRED.add(t.dpRate), 2, RoundingMode.DOWN);
        return row("accoundAmount", money(user.balance), "addInterestRate", h.subject.addRate.signum() == 0 ? ""
                        : h.subject.addRate.toPlainString(), "applyAmount", money(price(rest(t), t.dpRate)),
                "applyCorpus", money(rest(t)), "bid", h.id, "bidProgress", t.sold.multiply(HUNDRED).divide(t.corpus, 0, RoundingMode.DOWN) + "%",
                "canCollectOr", onSale(t) && h.owner != user ? "1" : "0", "commonProblem", problems(), "description", h.subject.description,
                "dpRate", percent(t.dpRate), "funding", way(h), "interestRate", percent(h.subject.rate), "limitCategory", "999",
                "nextPayDate", date(nextPayDay(h)), "perfectBidAmt", money(rest(t).min(affordable).max(BigDecimal.ZERO)),
                "planEndRate", percent(endRate(h, t.dpRate)), "purchaseStatus", onSale(t) ? "1" : "0",
                "redPacketCount", String.valueOf(packets), "redPacketTip", "您有" + packets + "个可用红包，承接时可以使用。",
                "remainBidTime", remaining(t), "remaindCanBuyAmt", money(rest(t)), "remainderTerm", term(h),
                "repaymentTips", way(h) + "：每月付息，到期归还本金。", "riskLevel", String.valueOf(h.subject.riskLevel),
                "riskLevelPicUrl", "", "riskLevelTips", riskTips(h), "tip", "承接后次月起按月收取利息",
                "title", h.subject.title, "transferAssignUrl", server.url() + "/transfer/agreement?tid=" + t.id,
                "transferType", BID, "transferUserName", name(h.owner), "tid", t.id);
    }

    private static String problems() {
        return "问：置换项目如何计息？\n答：按月付息，到期归还本金。\n问：可以提前退出吗？\n答：持有期间可以转让债权。";
    }

    /** The assignment agreement of a transfer, as a page. */
    private Object agreement(StandInServer.Call call) {
        Transfer t = transfer(call.param("tid"));
        return HomeApi.page("债权转让及受让协议", "转让人" + name(t.holding.owner) + "将其持有的「" + title(t.holding)
                + "」债权本金" + money(t.corpus) + "元，以折溢价率" + percent(t.dpRate) + "转让给受让人。");
    }

    /**
     * A purchase: amount of the transfer's unsold principal (all of it when amount is that). The
     * buyer's gates are those of a bid; the price (less a red packet) leaves the buyer's balance,
     * the seller receives it less the fee, and the principal moves into a new holding of the buyer.
     */
    private Object buy(StandInServer.Call call, Transfer t, String amountText) {
        Store.User user = call.requireUser();
        Holding h = t.holding;
        if (!onSale(t)) {
            throw call.fail("该债权转让已结束");
        }
        if (h.owner == user) {
            throw call.fail("不能购买自己转让的债权");
        }
        BigDecimal amount = number(call, amountText, "购买金额格式不正确");
        InvestApi.checkLevel(store.invest.gates(user, call), amount, call);
        if (amount.signum() <= 0 || amount.scale() > 2) {
            throw call.fail("购买金额格式不正确");
        }
        if (amount.compareTo(rest(t)) > 0) {
            throw call.fail("购买金额超过剩余可购买金额" + money(rest(t)) + "元");
        }
        if (amount.compareTo(MIN_BUY) < 0 && amount.compareTo(rest(t)) != 0) {
            throw call.fail("购买金额不能低于" + MIN_BUY + "元");
        }
        InvestApi.Packet packet = store.invest.packet(user, call, amount);
        BigDecimal price = price(amount, t.dpRate);
        BigDecimal pay = packet == null ? price : price.subtract(packet.amount).max(BigDecimal.ZERO);
        if (pay.compareTo(user.balance) > 0) {
            throw call.fail("可用余额不足，请先充值");
        }
        if (packet != null) {
            packet.used = true;
        }
        store.move(user, pay.negate(), "transfer", "购买债权「" + title(h) + "」");
        store.move(h.owner, price.subtract(fee(price)), "transfer", "转让债权「" + title(h) + "」");
        Holding bought = newHolding(user, h.project != null ? DEBT : TAKEN, amount);
        bought.project = h.project;
        bought.subject = h.subject;
        h.principal = h.principal.subtract(amount);
        t.sold = t.sold.add(amount);
        t.paid = t.paid.add(price);
        t.purchases.add(bought);
        if (rest(t).signum() == 0) {
            t.state = "2";
            h.open = null;
        }
        String done = "购买成功，您已购买「" + title(h) + "」债权本金" + money(amount) + "元，支付" + money(pay) + "元";
        return row("result", 1, "errorMsg", done, "Result", "1", "Message", done);
    }

    /** Who bought of a transfer, newest first. */
    private Object purchases(StandInServer.Call call) {
        Transfer t = transfer(call.param("transferId"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = t.purchases.size() - 1; i >= 0; i--) {
            Holding p = t.purchases.get(i);
            rows.add(row("purchaseName", name(p.owner), "purchaseDate", date(p.time), "purchaseAmt", money(p.principal)));
        }
        return page(call, rows, "recordList", "totalPage", "page", "pagesize");
    }

    // ---- displacement subjects ------------------------------------------------------------------

    private Object subjectList(StandInServer.Call call) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Subject s : subjects.values()) {
            rows.add(row("addInterestRate", s.addRate.toPlainString(), "addInterestRateImg", "", "interestRate", percent(s.rate),
                    "quotaRate", money(s.minBid) + "元起投", "riskLevelPicUrl", "", "riskLevelTips", "本项目风险等级为" + s.riskLevel
                            + "级，适合" + InvestApi.LEVELS[s.riskLevel] + "及以上的出借人。",
                    "subjectId", s.id, "term", s.term + "个月", "title", s.title));
        }
        return row("displaceSubjectList", rows, "imgUrl", server.url() + "/static/transfer.png");
    }

    /** A subject's page; each one handed out carries a request id that one bid may use. */
    private Object subjectDetail(Subject s, Store.User user) {
        String requestId = Long.toHexString(Double.doubleToLongBits(Math.random()));
        requests.put(requestId, user.id);
        int packets = store.invest.usablePackets(user);
        return row("accoundAmount", money(user.balance), "addInterestRate", s.addRate.toPlainString(),
                "bestAmount", money(s.rest.min(user.balance).max(BigDecimal.ZERO)), "commonProblem", problems(),
                "description", s.description, "fullOr", s.rest.signum() == 0 ? "1" : "0", "funding", "3",
                "fundingStr", InvestApi.WAYS[3], "interestDate", "出借次日起息", "interestRate", s.rate.toPlainString(),
                "limitCategory", "999", "minBidAmount", money(s.minBid) + "元起投", "projectDescription",
                s.title + "：募集" + money(s.amount) + "元，剩余可投" + money(s.rest) + "元。",
                "redPacketCount", String.valueOf(packets), "redPacketTip", "您有" + packets + "个可用红包，出借时可以使用。",
                "remainderAmount", money(s.rest), "requestId", requestId, "riskLevelPicUrl", "",
                "riskLevelTips", "本项目风险等级为" + s.riskLevel + "级。", "sid", s.id, "term", s.term + "个月",
                "tip", money(s.minBid) + "元起投，剩余" + money(s.rest) + "元", "title", s.title, "valueRate", s.rate.toPlainString());
    }

    private Object bid(StandInServer.Call call) {
        Store.User user = call.requireUser();
        Subject s = subject(call.param("sid"));
        if (!user.id.equals(requests.remove(call.param("requestId")))) {
            throw call.fail("请勿重复提交，请刷新页面后重试");
        }
        BigDecimal amount = number(call, call.param("amount"), "出借金额格式不正确");
        if (s.rest.signum() == 0) {
            throw call.fail("该标当前状态不是正在招标中，不能投标。");
        }
        InvestApi.checkLevel(store.invest.gates(user, call), amount, call);
        if (amount.compareTo(s.minBid) < 0 && amount.compareTo(s.rest) != 0) {
            throw call.fail("出借金额不能低于起投金额" + money(s.minBid) + "元");
        }
        if (amount.compareTo(s.rest) > 0) {
            throw call.fail("出借金额超过项目剩余可投金额" + money(s.rest) + "元");
        }
        InvestApi.Packet packet = store.invest.packet(user, call, amount);
        BigDecimal pay = packet == null ? amount : amount.subtract(packet.amount);
        if (pay.compareTo(user.balance) > 0) {
            throw call.fail("可用余额不足，请先充值");
        }
        if (packet != null) {
            packet.used = true;
        }
        store.move(user, pay.negate(), "invest", "出借" + s.title);
        Holding h = hold(user, s, amount, BID);
        return row("result", "1", "errorMsg", "出借成功，您已出借" + money(amount) + "元到「" + s.title + "」", "applyid", h.id);
    }

    private Object biddingRecords(StandInServer.Call call) {
        Subject s = subject(call.param("sid"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = s.bids.size() - 1; i >= 0; i--) {
            Holding h = s.bids.get(i);
            rows.add(row("biddingTime", format(h.time, "yyyy-MM-dd HH:mm"),
                    "biddingUserName", name(h.owner), "validAmount", money(h.principal)));
        }
        Map<String, Object> m = page(call, rows, "recordList", "totalPage", "page", "pagesize");
        m.put("currentPage", String.valueOf(Math.max(1, call.intParam("page", 1))));
        m.put("pageSize", String.valueOf(Math.max(1, call.intParam("pagesize", 10))));
        return m;
    }

    // ---- my creditor rights -------------------------------------------------------------------

    private Object mine(StandInServer.Call call, String pageKey, String sizeKey, String listKey, String countKey,
                        List<?> items, java.util.function.Function<Object, Map<String, Object>> row) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object item : items) {
            rows.add(row.apply(item));
        }
        return page(call, rows, listKey, countKey, pageKey, sizeKey);
    }

    /** The caller's holdings of debt (kind DEBT) or of displacement (kind null) that pass the test, newest first. */
    private List<Holding> holdingsOf(StandInServer.Call call, String kind, Predicate<Holding> test) {
        Store.User user = call.requireUser();
        sync();
        List<Holding> found = new ArrayList<>();
        for (Holding h : holdings.values()) {
            if (h.owner == user && h.principal.signum() > 0 && (DEBT.equals(kind) == (h.project != null)) && test.test(h)) {
                found.add(0, h);
            }
        }
        return found;
    }

    /** The caller's transfers of which something sold. */
    private List<Transfer> soldBy(StandInServer.Call call, boolean displacement) {
        Store.User user = call.requireUser();
        List<Transfer> found = new ArrayList<>();
        for (Transfer t : transfers.values()) {
            if (t.holding.owner == user && t.sold.signum() > 0 && displacement == (t.holding.subject != null)) {
                found.add(0, t);
            }
        }
        return found;
    }

    /** The caller's purchases: the holdings bought, with their transfer. */
    private List<Object[]> boughtBy(StandInServer.Call call, boolean displacement) {
        Store.User user = call.requireUser();
        List<Object[]> found = new ArrayList<>();
        for (Transfer t : transfers.values()) {
            for (Holding p : t.purchases) {
                if (p.owner == user && displacement == (p.subject != null)) {
                    found.add(0, new Object[]{t, p});
                }
            }
        }
        return found;
    }

    private Map<String, Object> transferableRow(Object item) {
        Holding h = (Holding) item;
        return row("bid_id", h.id, "bidId", h.id, "interest_rate", percent(rate(h)), "rate", percent(rate(h)),
                "limit_category", category(h), "quotaRate", "", "repay_accrual", money(interest(h, h.principal)),
                "receivedInterest", "0.00", "subject_id", subjectId(h), "subjectId", subjectId(h), "term", term(h),
                "originalTerm", originalTerm(h), "title", title(h), "valid_amount", money(available(h)),
                "canTransferAmt", money(available(h)), "transStatus", "0", "transferType", h.type);
    }

    private Map<String, Object> transferringRow(Object item) {
        Holding h = (Holding) item;
        Transfer t = h.open;
        Map<String, Object> m = transferableRow(h);
        m.putAll(row("trans_statue", "转让中", "transStatus", "1", "valid_amount", money(rest(t)), "transferAmt", money(rest(t)),
                "transferId", t.id, "endRate", percent(endRate(h, t.dpRate))));
        return m;
    }

    private Map<String, Object> soldRow(Object item) {
        Transfer t = (Transfer) item;
        Holding h = t.holding;
        Holding last = t.purchases.get(t.purchases.size() - 1);
        String held = Math.max(1, (t.time - h.time) / DAY) + "天";
        return row("accept_time", date(last.time), "transferTime", date(t.time), "accept_user", name(last.owner), "buyUser", name(last.owner),
                "dp_rate", percent(t.dpRate), "dpRate", percent(t.dpRate), "end_rate", percent(endRate(h, t.dpRate)),
                "endRate", percent(endRate(h, t.dpRate)), "hold_term", held, "holdTerm", held, "limit_category", category(h),
                "payment_way", way(h), "repaymentWay", way(h), "quotaRate", "", "rate", percent(rate(h)),
                "repay_amount", money(t.corpus), "transferCorpus", money(t.corpus), "subject_id", subjectId(h), "subjectId", subjectId(h),
                "term", originalTerm(h), "originalTerm", originalTerm(h), "title", title(h), "trans_amount", money(price(t.corpus, t.dpRate)),
                "transferredAmt", money(t.paid), "transferId", t.id, "transferType", TAKEN, "transferredAmtSum", money(t.paid),
                "transferredCorpusSum", money(t.sold));
    }

    private Map<String, Object> boughtRow(Object item) {
        Transfer t = (Transfer) ((Object[]) item)[0];
        Holding p = (Holding) ((Object[]) item)[1];
        return row("acceptCorpus", money(p.principal), "accept_amt", money(price(p.principal, t.dpRate)),
                "transferredAmt", money(price(p.principal, t.dpRate)), "accept_time", date(p.time), "acceptedTime", date(p.time),
                "dp_rate", percent(t.dpRate), "dbRate", percent(t.dpRate), "end_rate", percent(endRate(p, t.dpRate)),
                "endRate", percent(endRate(p, t.dpRate)), "limit_category", category(p), "payment_way", way(p),
                "repaymentWay", way(p), "quotaRate", "", "rate", percent(rate(p)), "repay_term", term(p), "remindTerm", term(p),
                "subject_id", subjectId(p), "subjectId", subjectId(p), "term", originalTerm(p), "originalTerm", originalTerm(p),
                "title", title(p), "transferType", TAKEN);
    }

    private static String subjectId(Holding h) {
        return h.project != null ? h.project.id : h.subject.id;
    }

    /** A holding as its owner sees it before transferring it out, or while it is on sale. */
    private Object holdingDetail(Holding h) {
        Transfer t = h.open;
        BigDecimal offered = t == null ? available(h) : rest(t), dp = t == null ? BigDecimal.ZERO : t.dpRate;
        BigDecimal soldCorpus = BigDecimal.ZERO, soldPrice = BigDecimal.ZERO;
        for (Transfer x : transfers.values()) {
            if (x.holding == h) {
                soldCorpus = soldCorpus.add(x.sold);
                soldPrice = soldPrice.add(x.paid);
            }
        }
        String held = String.valueOf(Math.max(0, (System.currentTimeMillis() - h.time) / DAY));
        long end = h.project != null && !h.project.plan.isEmpty() ? h.project.plan.get(h.project.plan.size() - 1).date
                : plusMonths(h.time, h.subject != null ? h.subject.term : 0);
        String balanceDays = String.valueOf(Math.max(1, (end - System.currentTimeMillis()) / DAY + 1));
        BigDecimal due = interest(h, available(h));
        return row("addInterestTransferOr", "0", "assistAmt", money(available(h).remainder(SPLIT)),
                "bid_amount", money(h.principal), "bid_bounty", "0.00", "bid_cate", "手动出借", "bid_date", date(h.time),
                "bidTime", date(h.time), "bid_id", h.id, "bid_vouch", "0.00", "borrow_date", date(h.time),
                "dpRateTip", "折溢价率-" + MAX_DP + "%至" + MAX_DP + "%", "dp_rate", percent(dp), "end_rate", endRate(h, dp).toPlainString(),
                "funding", way(h), "helpTransferRemainAmtTips", "", "hold_day", held, "holdDays", held, "balanceDays", balanceDays,
                "next_repay_date", date(nextPayDay(h)), "planTime", date(end), "publish_date", date(t == null ? h.time : t.time),
                "rate", percent(rate(h)), "interestRate", percent(rate(h)), "repay_accrual", money(due),
                "repay_total_amount", money(available(h).add(due)), "subject_id", subjectId(h), "subjectId", subjectId(h),
                "subjectAmount", money(h.principal), "term", term(h), "totalTransferAmt", money(soldPrice),
                "totalTransferCorpus", money(soldCorpus), "total_amount_int", money(h.principal),
                "transfer_ZY_amount", money(price(offered, dp)), "transfer_amount", money(offered), "sumAmount", money(offered),
                "sumInterest", money(interest(h, offered)), "sumTotalAmount", money(offered.add(interest(h, offered))),
                "transfer_fee", money(fee(price(offered, dp))), "transAmount", money(fee(price(offered, dp))),
                "transferRate", FEE_RATE.toPlainString(), "reduceTransferFeeOr", "0", "tip", "",
                "transfer_id", t == null ? "" : t.id, "transferId", t == null ? "" : t.id, "valid_amount", money(h.principal),
                "cancelTransferOr", t == null ? "0" : "1", "cancelSumAmount", money(offered), "cancelTransAmount",
                money(price(offered, dp)), "cancelDpRate", percent(dp), "cancelInterestRate", percent(endRate(h, dp)),
                "cancelApplyInterest", money(interest(h, offered)));
    }

    /** The price, fee and buyer's yearly rate of corpus at a discount or premium rate. */
    private Object quote(StandInServer.Call call) {
        call.requireUser();
        BigDecimal dp = number(call, call.param(call.params.containsKey("dp_rate") ? "dp_rate" : "rate"), "折溢价率格式不正确");
        BigDecimal corpus = number(call, call.param(call.params.containsKey("ba") ? "ba" : "transferCorpus"), "转让金额格式不正确");
        BigDecimal price = price(corpus, dp);
        BigDecimal rate;
        if (call.params.containsKey("bid_id")) {
            rate = endRate(own(call, call.param("bid_id")), dp);
        } else {
            // from the figures of the displacement holding: its principal, interest and days left
            BigDecimal all = number(call, call.param("availableBa"), "转让金额格式不正确");
            BigDecimal interest = number(call, call.param("si"), "转让金额格式不正确");
            BigDecimal days = number(call, call.param("balanceDayStr"), "转让金额格式不正确").max(BigDecimal.ONE);
            BigDecimal gain = all.signum() == 0 ? BigDecimal.ZERO : interest.multiply(corpus).divide(all, 8, RoundingMode.HALF_UP);
            rate = price.signum() == 0 ? BigDecimal.ZERO : corpus.add(gain).divide(price, 8, RoundingMode.HALF_UP).subtract(BigDecimal.ONE)
                    .multiply(new BigDecimal(36500)).divide(days, 2, RoundingMode.HALF_UP);
        }
        return row("new_end_rate", rate.toPlainString(), "new_price", money(price), "transferFee", money(fee(price)),
                "planEndRate", percent(rate), "transSumAmount", money(price), "transAmount", money(fee(price)));
    }

    /**
     * Lists amount of the holding for sale at dpRate. Less than 10000 yuan held goes whole (or as
     * its part above the last full 10000); more goes in parts of at least 10000 yuan.
     */
    private Object transferOut(StandInServer.Call call, String bidId, String dpText, String amountText) {
        Holding h = own(call, bidId);
        store.money.checkTradePassword(h.owner, call.param("dealpwd"), call);
        if (h.open != null) {
            throw call.fail("该债权正在转让中");
        }
        BigDecimal dp = number(call, dpText, "折溢价率格式不正确");
        if (dp.abs().compareTo(MAX_DP) > 0) {
            throw call.fail("折溢价率须在-" + MAX_DP + "%至" + MAX_DP + "%之间");
        }
        BigDecimal amount = number(call, amountText, "转让金额格式不正确"), all = available(h), part = all.remainder(SPLIT);
        if (amount.signum() <= 0 || amount.compareTo(all) > 0) {
            throw call.fail("转让金额须大于0且不超过可转让本金" + money(all) + "元");
        }
        if (amount.compareTo(all) != 0 && amount.compareTo(part) != 0 && (all.compareTo(SPLIT) < 0 || amount.compareTo(SPLIT) < 0)) {
            throw call.fail(all.compareTo(SPLIT) < 0 ? "转让金额只能为" + money(all) + "元"
                    : "转让金额不能低于1万元，或等于" + money(part) + "元");
        }
        offer(h, amount, dp);
        return row("Result", "1", "Message", "转让申请已提交", "result", 1, "errorMsg", "");
    }

    /** Puts amount of the holding on sale at dpRate. */
    public Transfer offer(Holding h, BigDecimal amount, BigDecimal dpRate) {
        Transfer t = new Transfer();
        t.id = String.valueOf(nextId++);
        t.holding = h;
        t.corpus = amount;
        t.dpRate = dpRate;
        transfers.put(t.id, t);
        h.open = t;
        return t;
    }

    private Object cancel(StandInServer.Call call, String bidId) {
        Holding h = own(call, bidId);
        if (h.open == null) {
            throw call.fail("该债权不在转让中");
        }
        h.open.state = "3";
        h.open = null;
        return row("Result", "1", "Message", "已取消转让");
    }

    // ---- the collection center ------------------------------------------------------------------

    /** The caller's displacement holdings of a collection type: "1" displaced, "2" bid or taken over. */
    private List<Holding> collecting(StandInServer.Call call) {
        String type = call.param("type");
        return holdingsOf(call, null, h -> DISPLACED.equals(type) == DISPLACED.equals(h.type));
    }

    private Map<String, Object> collectingRow(Object item) {
        Holding h = (Holding) item;
        BigDecimal due = interest(h, h.principal);
        return row("interestRate", percent(rate(h)), "quotaRate", "", "receivingCorpus", money(h.principal),
                "receivingProfit", money(due), "remainderAmount", money(h.principal), "shouldFinishTime",
                date(plusMonths(h.time, h.subject.term)), "shouldReceivedProfit", money(due), "sid", h.subject.id,
                "term", term(h), "title", h.subject.title);
    }

    /** Each month's collection of the caller's holdings of the type, soonest first. */
    private Object collectionPlan(StandInServer.Call call) {
        List<Object[]> plan = new ArrayList<>();
        for (Holding h : collecting(call)) {
            BigDecimal monthly = interest(h, h.principal).divide(new BigDecimal(h.subject.term), 2, RoundingMode.HALF_UP);
            for (int i = 1; i <= h.subject.term; i++) {
                plan.add(new Object[]{plusMonths(h.time, i), row("sid", h.subject.id, "title", h.subject.title,
                        "amount", money(i == h.subject.term ? h.principal : BigDecimal.ZERO), "interest", money(monthly),
                        "planTimeStr", date(plusMonths(h.time, i)), "term", i + "/" + h.subject.term)});
            }
        }
        plan.sort(Comparator.comparing(p -> (Long) p[0]));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object[] p : plan) {
            @SuppressWarnings("unchecked") Map<String, Object> row = (Map<String, Object>) p[1];
            rows.add(row);
        }
        return page(call, rows, "zhRepaymentDetailList", "totalPage", "page", "pagesize");
    }

    /** What the caller's displacement holdings will still bring: principal and interest by type. */
    private Object collectionFigures(StandInServer.Call call) {
        BigDecimal[] principal = {BigDecimal.ZERO, BigDecimal.ZERO}, interest = {BigDecimal.ZERO, BigDecimal.ZERO};
        for (Holding h : holdingsOf(call, null, h -> true)) {
            int i = DISPLACED.equals(h.type) ? 0 : 1;
            principal[i] = principal[i].add(h.principal);
            interest[i] = interest[i].add(interest(h, h.principal));
        }
        return row("total", money(principal[0].add(principal[1]).add(interest[0]).add(interest[1])),
                "displaceAmountAndInterest", money(principal[0].add(interest[0])),
                "displaceBiddingAmountAndInterest", money(principal[1].add(interest[1])),
                "waitingRepaymentDisplaceAmount", money(principal[0]), "displaceBiddingAmount", money(principal[1]),
                "displaceRepayingInterest", money(interest[0]), "displaceRepaidInterest", "0.00",
                "displaceBiddingRepayingInterest", money(interest[1]), "displaceBiddingRepaidInterest", "0.00");
    }
}
