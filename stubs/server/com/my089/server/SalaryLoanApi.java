/*
 * Stand-in server area (see StandInServer): the salary loan: application, profile forms with their images, the salary-loan account.
 * Each user has one application: the ID check, the face check, the bank card, the loan details,
 * the commitment letter and the profile forms (personal, work, assets, other assets, debts,
 * guarantor), each kept as the values last saved; uploaded images are kept and served back. The
 * face check is an outside service that is not here: a token opens a ticket, and a ticket counts
 * only once that service has passed it (faceTickets), which nothing in this stand-in does. A
 * submitted application waits for the platform's review (approve/reject); an approved one is the
 * credit line that the salary-loan subjects (category 210, BorrowApi) draw on. Each paid-out
 * subject owes the intermediary fee. The loan account's balance is the user's balance.
 */
package com.my089.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SalaryLoanApi extends Api {

    /** The intermediary fee, percent of a salary-loan subject's amount. */
    static final String FEE_PERCENT = "2";
    static final String[] TERMS = {"3", "3个月", "6", "6个月", "12", "12个月"};
    static final String[] USES = {"1", "日常消费", "2", "装修", "3", "教育", "4", "医疗", "5", "其他"};
    static final String[] SOURCES = {"1", "工资收入", "2", "经营收入", "3", "其他收入"};
    static final BigDecimal MIN = new BigDecimal(1000), MAX = new BigDecimal(200000), GUARANTEE = new BigDecimal(50000);

    /** A user's application; status 0 being filled in, 1 in review, 2 approved, 3 refused, 4 cancelled, 5 expired. */
    public static class Application {
        public String requestId = "", status = "0";
        public boolean identified, faceVerified;
        public String address = "";
        public BigDecimal creditLine = BigDecimal.ZERO;
        public long start, end;
        public final Map<String, String> bank = new HashMap<>(), loan = new HashMap<>(), letter = new HashMap<>(),
                personal = new HashMap<>(), work = new HashMap<>(), asset = new HashMap<>(), other = new HashMap<>(),
                debt = new HashMap<>(), guarantor = new HashMap<>();
        public final List<String> useImages = new ArrayList<>();
    }

    /** A face-check ticket of the outside service: passed only when that service says so. */
    public static class Ticket {
        public Store.User user;
        public boolean passed;
    }

    /** The intermediary fee of a paid-out subject; paid is the time it was paid (0 = not yet). */
    public static class Fee {
        public String title;
        public BigDecimal amount, fee;
        public long due = System.currentTimeMillis() + 30 * 86400000L, paid;
    }

    public final Map<String, Application> applications = new HashMap<>();
    public final Map<String, Ticket> faceTickets = new HashMap<>();
    public final Map<String, List<Fee>> fees = new HashMap<>();
    /** Uploaded images by file id, and who uploaded each. */
    public final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, Store.User> imageOwners = new HashMap<>();
    private int nextId = 70001;

    public SalaryLoanApi(StandInServer server) {
        super(server);
        store.salaryLoan = this;
        server.route("/paidLoan/productIntroductionPage", call -> HomeApi.page("工薪贷", "面向工薪族的信用借款，额度" + MIN + "至" + MAX
                + "元，期限" + TERMS[1] + "至" + TERMS[5] + "，按月分期还款；放款后收取借款金额" + FEE_PERCENT + "%的居间服务费。"));
        server.route("/paidLoan/canLoanOr", this::canLoan);
        server.route("/paidLoan/publicUploadImg", this::upload);
        server.route("/paidLoan/image", call -> {
            byte[] image = images.get(call.param("fileId"));
            if (image == null) {
                throw new StandInServer.Failure(404, "图片不存在");
            }
            return image;
        });
        server.route("/paidLoan/checkIdCardNumber", this::checkIdCard);
        server.route("/paidLoan/faceVerify_getToken", this::faceToken);
        server.route("/paidLoan/faceVerify_getStatus", this::faceStatus);
        server.route("/paidLoan/preEditBankInfo", call -> withUrls(app(call).bank));
        server.route("/paidLoan/saveBankInfo", this::saveBank);
        server.route("/paidLoan/preEditLoanInfo", this::loanInfo);
        server.route("/paidLoan/saveLoanInfo", this::saveLoan);
        server.route("/paidLoan/saveLoanPromisLetter", this::saveLetter);
        server.route("/paidLoan/editPersonalInformation", call -> form(app(call).personal, "maritalStatusList",
                keyed("1", "未婚", "2", "已婚", "3", "离异"), "educationList", keyed("1", "高中及以下", "2", "大专", "3", "本科", "4", "硕士及以上")));
        server.route("/paidLoan/savePersonalInformation", this::savePersonal);
        server.route("/paidLoan/editWorkInformation", call -> form(app(call).work, "careerTypeList", keyed("1", "企业职员", "2", "公务员", "3", "个体经营"),
                "positionList", keyed("1", "普通员工", "2", "中层管理", "3", "高层管理"),
                "companyNatureList", keyed("1", "国有企业", "2", "民营企业", "3", "外资企业", "4", "事业单位")));
        server.route("/paidLoan/saveWorkInformation", call -> save(call, app(call).work, "monthlyIncome"));
        server.route("/paidLoan/editAssetInformation", call -> form(app(call).asset, "purchaseMethodList", keyed("1", "全款", "2", "贷款"),
                "orList", keyed("1", "有", "0", "无"), "housePropertyStatusList", keyed("1", "自住", "2", "出租", "3", "抵押")));
        server.route("/paidLoan/saveAssetInformation", call -> save(call, app(call).asset, "houseValue", "carValue"));
        server.route("/paidLoan/editOtherAsset", call -> form(app(call).other));
        server.route("/paidLoan/saveOtherAsset", call -> save(call, app(call).other, "bankDeposit", "stockOption", "financialInvestment"));
        server.route("/paidLoan/editDebtSituation", call -> form(app(call).debt, "carLoanList", keyed("0", "无", "1", "有"),
                "houseLoanList", keyed("0", "无", "1", "有")));
        server.route("/paidLoan/saveDebtSituation", call -> save(call, app(call).debt, "totalAmount", "totalMonthlySupply"));
        server.route("/paidLoan/presaveGuarantor", call -> form(app(call).guarantor));
        server.route("/paidLoan/saveGuarantor", this::saveGuarantor);
        server.route("/paidLoan/informationList", this::information);
        server.route("/paidLoan/submitAudit", this::submit);
        server.route("/paidLoan/applyRecord", this::record);
        server.route("/paidLoan/reApplyCreditLine", this::reapply);
        server.route("/paidLoan/cancleCreditLine", this::cancelLine);
        server.route("/paidLoan/account", this::account);
        server.route("/paidLoan/intermediaryFeeRepayList", this::feeList);
        server.route("/paidLoan/intermediaryFeeRepay", this::payFees);
        server.route("/paidLoan/queryLoanUseImg", this::useImages);
        server.route("/paidLoan/saveLoanUseImg", call -> {
            app(call).useImages.add(image(call, call.param("loanUseImg")));
            return done();
        });
        server.route("/paidLoan/delLoanUseImg", call -> {
            if (!app(call).useImages.remove(call.param("loanUseImg"))) {
                throw call.fail("图片不存在");
            }
            return done();
        });
        String[][] pages = {{"faceUseProtocol", "人脸识别服务协议"}, {"loanContract", "借款合同"},
                {"intermediaryServiceAgreement", "居间服务协议"}, {"authorizedWithdrawingAgreement", "授权扣款协议"},
                {"transferCreditAgreement", "债权转让协议"}, {"entrustedGuaranteeAgreement", "委托担保协议"},
                {"trustAssessmentAgreement", "信用评估授权书"}, {"inquiryAuthorizationAgreement", "征信查询授权书"}};
        for (String[] p : pages) {
            server.route("/paidLoan/" + p[0], call -> {
                Store.User user = call.user();
                return HomeApi.page(p[1], (user == null ? "" : "甲方：" + user.realName + "（" + user.idCard + "）。")
                        + "本" + p[1] + "适用于工薪贷借款，居间服务费为借款金额的" + FEE_PERCENT + "%。");
            });
        }
    }

    public Application application(Store.User user) {
        return applications.computeIfAbsent(user.id, id -> new Application());
    }

    private Application app(StandInServer.Call call) {
        return application(call.requireUser());
    }

    /** The platform's review: approves the application with a credit line valid for a year. */
    public void approve(Store.User user, String creditLine) {
        Application a = application(user);
        a.requestId = a.requestId.isEmpty() ? "GXD" + nextId++ : a.requestId;
        a.status = "2";
        a.creditLine = new BigDecimal(creditLine);
        a.start = System.currentTimeMillis();
        a.end = a.start + 365 * 86400000L;
    }

    /** The approved credit line, or zero. */
    BigDecimal creditLine(Store.User user) {
        Application a = applications.get(user.id);
        return a != null && "2".equals(a.status) && a.end > System.currentTimeMillis() ? a.creditLine : BigDecimal.ZERO;
    }

    /** A salary-loan subject was paid out: it owes the intermediary fee. */
    void addFee(InvestApi.Project p) {
        Fee fee = new Fee();
        fee.title = p.title;
        fee.amount = p.amount;
        fee.fee = p.amount.multiply(new BigDecimal(FEE_PERCENT)).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
        fees.computeIfAbsent(p.borrower.id, id -> new ArrayList<>()).add(fee);
    }

    /** Refuses changes while the application is in review or approved. */
    private Application editable(StandInServer.Call call) {
        Application a = app(call);
        if ("1".equals(a.status) || "2".equals(a.status)) {
            throw call.fail("1".equals(a.status) ? "您的申请正在审核中，不能修改资料" : "您的授信已通过，如需修改请重新申请");
        }
        return a;
    }

    // ---- the start and the checks ----------------------------------------------------------

    private Object canLoan(StandInServer.Call call) {
        Store.User user = call.requireUser();
        Application a = application(user);
        String tip;
        boolean can = true;
        if (user.realName.isEmpty()) {
            can = false;
            tip = "您还未完成实名认证，请先完成实名认证。";
        } else if ("1".equals(a.status)) {
            can = false;
            tip = "您的申请正在审核中，请耐心等待审核结果。";
        } else if (!a.requestId.isEmpty()) {
            tip = "您有未完成的借款申请，请继续完善认证信息。";
        } else if (a.faceVerified) {
            tip = "您已完成身份认证，请绑定银行卡。";
        } else {
            tip = "申请工薪贷需先进行身份认证和人脸识别。";
        }
        return row("loanOr", flag(can), "loanOrTip", tip, "auditPassOr", flag(creditLine(user).signum() > 0),
                "applicationRecordOr", !a.requestId.isEmpty() ? "1" : a.faceVerified ? "2" : "0",
                "reapplyOr", flag(List.of("3", "4", "5").contains(a.status)));
    }

    private Object upload(StandInServer.Call call) {
        Store.User user = call.requireUser();
        if (call.files.isEmpty()) {
            throw call.fail("请选择要上传的图片");
        }
        String id = "";
        for (byte[] file : call.files.values()) {
            id = keepImage(user, file);
        }
        Map<String, Object> m = done();
        m.put("fileId", id);
        m.put("imgUrl", url(id));
        return m;
    }

    /** Keeps an image that user uploaded: its new file id. */
    private String keepImage(Store.User user, byte[] file) {
        String id = "img" + nextId++;
        images.put(id, file);
        imageOwners.put(id, user);
        return id;
    }

    private String url(String fileId) {
        return server.url() + "/paidLoan/image?fileId=" + fileId;
    }

    /** The id of an image that the caller uploaded; otherwise the call is refused. */
    private String image(StandInServer.Call call, String fileId) {
        if (imageOwners.get(fileId) != call.requireUser()) {
            throw call.fail("图片不存在，请重新上传");
        }
        return fileId;
    }

    /** The ID card's front is checked against the user's real-name record. */
    private Object checkIdCard(StandInServer.Call call) {
        Store.User user = call.requireUser();
        Application a = editable(call);
        image(call, call.param("frontImgId"));
        if (user.realName.isEmpty()) {
            throw call.fail("请先完成实名认证");
        }
        a.identified = true;
        return row("name", user.realName, "number", user.idCard, "address", a.address);
    }

    private Object faceToken(StandInServer.Call call) {
        Store.User user = call.requireUser();
        if (!app(call).identified || !user.realName.equals(call.param("name")) || !user.idCard.equals(call.param("number"))) {
            throw call.fail("请先完成身份证认证");
        }
        Ticket ticket = new Ticket();
        ticket.user = user;
        String id = "T" + nextId++;
        faceTickets.put(id, ticket);
        return row("ticketId", id, "token", store.code(16));
    }

    private Object faceStatus(StandInServer.Call call) {
        Store.User user = call.requireUser();
        Ticket ticket = faceTickets.get(call.param("ticketId"));
        if (ticket == null || ticket.user != user) {
            throw call.fail("人脸识别已失效，请重新识别");
        }
        if (!ticket.passed) {
            throw call.fail("人脸识别未通过，请重新识别");
        }
        Application a = app(call);
        a.faceVerified = true;
        image(call, call.param("backImgId"));
        a.address = call.param("address");
        return row("statusCode", "1");
    }

    private Object saveBank(StandInServer.Call call) {
        Application a = editable(call);
        if (!a.faceVerified) {
            throw call.fail("请先完成人脸识别");
        }
        if (!call.param("cardNumber").replace(" ", "").matches("\\d{16,19}")) {
            throw call.fail("银行卡号格式不正确");
        }
        a.bank.put("cardNumber", call.param("cardNumber").replace(" ", ""));
        a.bank.put("frontCardImgIdUrl", image(call, call.param("frontCardImgId")));
        a.bank.put("backCardImgIdUrl", image(call, call.param("backCardImgId")));
        return done();
    }

    // ---- the loan details ------------------------------------------------------------------

    private Object loanInfo(StandInServer.Call call) {
        Application a = app(call);
        return row("applyAmt", a.loan.getOrDefault("applyAmt", ""), "termValue", a.loan.getOrDefault("termValue", ""),
                "loanUseValue", a.loan.getOrDefault("loanUseValue", ""), "repaySourceValue", a.loan.getOrDefault("repaySourceValue", ""),
                "termList", options(TERMS), "loanUseList", options(USES),
                "repaySourceList", options(SOURCES), "updateRequestId", a.requestId);
    }

    private Object saveLoan(StandInServer.Call call) {
        Application a = editable(call);
        if (a.bank.isEmpty()) {
            throw call.fail("请先绑定银行卡");
        }
        BigDecimal amount = amount(call.param("applyAmt"));
        if (amount == null || amount.compareTo(MIN) < 0 || amount.compareTo(MAX) > 0) {
            throw call.fail("申请金额须在" + MIN + "至" + MAX + "元之间");
        }
        if (BorrowApi.text(TERMS, call.param("termValue")) == null || BorrowApi.text(USES, call.param("loanUseValue")) == null
                || BorrowApi.text(SOURCES, call.param("repaySourceValue")) == null) {
            throw call.fail("请选择申请期限、借款用途和还款来源");
        }
        for (String key : new String[]{"termValue", "loanUseValue", "repaySourceValue"}) {
            a.loan.put(key, call.param(key));
        }
        a.loan.put("applyAmt", amount.toPlainString());
        if (a.requestId.isEmpty()) {
            a.requestId = "GXD" + nextId++;
        }
        return row("gxdRequestId", a.requestId);
    }

    private Object saveLetter(StandInServer.Call call) {
        Store.User user = call.requireUser();
        Application a = editable(call);
        if (a.requestId.isEmpty() || !a.requestId.equals(call.param("gxdRequestId"))) {
            throw call.fail("请先填写借款信息");
        }
        if (!user.realName.equals(call.param("signName").trim())) {
            throw call.fail("签名须与实名认证姓名一致");
        }
        a.letter.put("loanUseValue", call.required("loanUseValue", "请填写借款用途"));
        a.letter.put("signName", user.realName);
        return done();
    }

    // ---- the profile forms -----------------------------------------------------------------

    /** The saved values; a value saved under a "...Url" key is an image id, answered as "...ImgId" and its URL. */
    private Map<String, Object> withUrls(Map<String, String> saved) {
        Map<String, Object> m = new LinkedHashMap<>();
        saved.forEach((key, value) -> {
            if (key.endsWith("Url") && images.containsKey(value)) {
                m.put(key.substring(0, key.length() - 3) + (key.endsWith("ImgIdUrl") ? "" : "ImgId"), value);
                m.put(key, url(value));
            } else {
                m.put(key, value);
            }
        });
        return m;
    }

    private Map<String, Object> form(Map<String, String> saved, Object... lists) {
        Map<String, Object> m = withUrls(saved);
        m.putAll(row(lists));
        return m;
    }

    /** Option lists of the forms: keyValue and keyText pairs. */
    private static List<Map<String, Object>> keyed(String... pairs) {
        List<Map<String, Object>> options = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2) {
            options.add(row("keyValue", pairs[i], "keyText", pairs[i + 1]));
        }
        return options;
    }

    /** Keeps the form's values; the named ones must be amounts, image ids must be the caller's. */
    private Object save(StandInServer.Call call, Map<String, String> form, String... amounts) {
        editable(call);
        for (String key : amounts) {
            if (!call.param(key).isEmpty() && amount(call.param(key)) == null) {
                throw call.fail("请输入正确的金额");
            }
        }
        Map<String, String> values = new HashMap<>(call.params);
        values.forEach((key, value) -> {
            if (key.endsWith("Url") && !value.isEmpty()) {
                image(call, value);
            }
        });
        form.clear();
        form.putAll(values);
        return done();
    }

    private Object savePersonal(StandInServer.Call call) {
        Store.User user = call.requireUser();
        if (!call.param("contactPhone").matches("1\\d{10}")) {
            throw call.fail("联系人手机号码格式不正确");
        }
        Map<String, String> form = app(call).personal;
        String booklet = form.get("residenceBookletUrl");
        save(call, form);
        for (byte[] file : call.files.values()) {
            booklet = keepImage(user, file);
        }
        if (booklet != null) {
            form.put("residenceBookletUrl", booklet);
        }
        return done();
    }

    private Object saveGuarantor(StandInServer.Call call) {
        Store.User guarantor = store.find(call.required("guarantorUserName", "请输入担保人用户名"));
        if (guarantor == null || guarantor == call.requireUser()) {
            throw call.fail("担保人须为本平台的其他注册用户");
        }
        if (!guarantor.realName.equals(call.param("guarantorName").trim()) || !guarantor.idCard.equalsIgnoreCase(call.param("guarantorIdcard").trim())) {
            throw call.fail("担保人姓名或身份证号与其实名信息不一致");
        }
        return save(call, app(call).guarantor);
    }

    // ---- the application -------------------------------------------------------------------

    private static boolean needsGuarantor(Application a) {
        BigDecimal amount = amount(a.loan.getOrDefault("applyAmt", ""));
        return amount != null && amount.compareTo(GUARANTEE) > 0;
    }

    private Object information(StandInServer.Call call) {
        Application a = app(call);
        return row("identificationOr", flag(a.identified), "faceRecognitionOr", flag(a.faceVerified),
                "bankCardNumberOr", flag(!a.bank.isEmpty()), "loanInfoOr", flag(!a.loan.isEmpty()),
                "personalInfoOr", flag(!a.personal.isEmpty() && !a.work.isEmpty()), "assetInfoOr", flag(!a.asset.isEmpty()),
                "debtSituationOr", flag(!a.debt.isEmpty()), "guaranteeInfoOr", flag(!a.guarantor.isEmpty()),
                "showGuaranteeInfoOr", flag(needsGuarantor(a)),
                "tip", "提交后您的申请将进入审核，审核期间资料不能修改。<br/>申请金额："
                        + a.loan.getOrDefault("applyAmt", "0") + "元");
    }

    private Object submit(StandInServer.Call call) {
        Application a = editable(call);
        if (!"1".equals(call.param("agreementOr"))) {
            throw call.fail("请先阅读并同意相关协议");
        }
        if (!a.identified || !a.faceVerified || a.bank.isEmpty() || a.loan.isEmpty() || a.personal.isEmpty() || a.work.isEmpty()) {
            throw call.fail("请先完善认证信息");
        }
        if (needsGuarantor(a) && a.guarantor.isEmpty()) {
            throw call.fail("申请金额超过" + GUARANTEE + "元，请填写担保人信息");
        }
        a.status = "1";
        return information(call);
    }

    private Object record(StandInServer.Call call) {
        Application a = app(call);
        if (a.requestId.isEmpty()) {
            return row("gxdRequestId", "");
        }
        return row("gxdRequestId", a.requestId, "applyStatus", a.status, "applyAmt", a.loan.get("applyAmt") + "元",
                "loanTerm", BorrowApi.text(TERMS, a.loan.get("termValue")), "loanUse", BorrowApi.text(USES, a.loan.get("loanUseValue")),
                "guarantor", a.guarantor.getOrDefault("guarantorName", ""), "creditLine", money(a.creditLine),
                "startValidDate", a.start == 0 ? "" : date(a.start), "endValidDate", a.end == 0 ? "" : date(a.end));
    }

    private Application recordOf(StandInServer.Call call) {
        Application a = app(call);
        if (a.requestId.isEmpty() || !a.requestId.equals(call.param("gxdRequestId"))) {
            throw call.fail("申请记录不存在");
        }
        return a;
    }

    private Object reapply(StandInServer.Call call) {
        Application a = recordOf(call);
        if (!List.of("2", "3", "4", "5").contains(a.status)) {
            throw call.fail("当前申请不能重新申请");
        }
        a.status = "0";
        a.creditLine = BigDecimal.ZERO;
        return done();
    }

    private Object cancelLine(StandInServer.Call call) {
        Application a = recordOf(call);
        if (!"2".equals(a.status)) {
            throw call.fail("当前没有可取消的授信");
        }
        a.status = "4";
        a.creditLine = BigDecimal.ZERO;
        return done();
    }

    // ---- the account ------------------------------------------------------------------------

    private Object account(StandInServer.Call call) {
        Store.User user = store.borrow.user(call);
        BigDecimal total = creditLine(user);
        BigDecimal used = store.borrow.used(user, "210", null);
        BigDecimal canUse = total.subtract(used).max(BigDecimal.ZERO);
        return row("totalAmt", money(total), "usedAmt", money(used), "canUseAmt", money(canUse),
                "accountAmt", money(user.balance), "freezeAmt", "0.00",
                "progress", total.signum() == 0 ? "0" : canUse.multiply(new BigDecimal(100)).divide(total, 0, RoundingMode.DOWN).toPlainString());
    }

    private Object feeList(StandInServer.Call call) {
        Store.User user = store.borrow.user(call);
        boolean paid = "1".equals(call.param("payOr"));
        List<Object> rows = new ArrayList<>();
        BigDecimal due = BigDecimal.ZERO;
        for (Fee fee : fees.getOrDefault(user.id, List.of())) {
            BigDecimal late = lateFee(fee);
            due = due.add(fee.paid == 0 ? fee.fee.add(late) : BigDecimal.ZERO);
            if ((fee.paid != 0) == paid) {
                rows.add(row("title", fee.title, "amount", money(fee.amount), "intermediaryFee", money(fee.fee),
                        "lateFee", money(late)));
            }
        }
        return row("repayList", page(rows, call.intParam("page", 1), call.intParam("pageSize", 10)),
                "costDescription", "居间服务费为借款金额的" + FEE_PERCENT + "%，放款后30天内缴纳，逾期每天收取0.05%的滞纳金。",
                "tip", "待缴纳合计：" + money(due) + "元", "checkTip", "确定从账户余额中缴纳" + money(due) + "元居间服务费吗？");
    }

    private static BigDecimal lateFee(Fee fee) {
        long days = ((fee.paid == 0 ? System.currentTimeMillis() : fee.paid) - fee.due) / 86400000L;
        return days <= 0 ? BigDecimal.ZERO : fee.fee.multiply(new BigDecimal("0.0005")).multiply(new BigDecimal(days)).setScale(2, RoundingMode.HALF_UP);
    }

    private Object payFees(StandInServer.Call call) {
        Store.User user = store.borrow.user(call);
        BigDecimal due = BigDecimal.ZERO;
        List<Fee> unpaid = new ArrayList<>();
        for (Fee fee : fees.getOrDefault(user.id, List.of())) {
            if (fee.paid == 0) {
                unpaid.add(fee);
                due = due.add(fee.fee).add(lateFee(fee));
            }
        }
        if (unpaid.isEmpty()) {
            throw call.fail("没有待缴纳的居间服务费");
        }
        if (due.compareTo(user.balance) > 0) {
            throw call.fail("账户余额不足，请先充值");
        }
        store.move(user, due.negate(), "fee", "缴纳居间服务费");
        unpaid.forEach(fee -> fee.paid = System.currentTimeMillis());
        return done();
    }

    private Object useImages(StandInServer.Call call) {
        List<Object> rows = new ArrayList<>();
        for (String id : app(call).useImages) {
            rows.add(row("loanUseImg", id, "loanUseImgUrl", url(id)));
        }
        return row("list", rows);
    }
}
