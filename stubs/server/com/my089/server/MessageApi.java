/*
 * Stand-in server area (see StandInServer): in-station messages, push settings, help center, the
 * about-us details, the customer-service page and the app's update. Each user's
 * letters (with their read state) and push switches live here; a user's box starts with a welcome
 * letter, and other areas or tests add letters with send(). The help entries and the company
 * details are this server's catalogue. The version offered (none until release()) comes with its
 * package, served at APK_PATH, and that package's MD5, which init hands to the app.
 */
package com.my089.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MessageApi extends Api {

    public static final String APK_PATH = "/static/app.apk";
    /** The push categories the app switches: 1 all, 4 auto bid, 5 repayment, 6 investment. */
    private static final List<Integer> PUSH_CATEGORIES = Arrays.asList(1, 4, 5, 6);

    /** The version offered ("" none), whether the app must take it, what it brings, its package. */
    public String version = "";
    public boolean forced;
    public String notes = "";
    public byte[] apk = new byte[0];
    /** Each user's letters, newest last: msg_id, title, content, display_name, send_date, is_read. */
    public final Map<String, List<Map<String, Object>>> letters = new HashMap<>();
    /** Each user's push switches: category -> 1 on, 0 off. */
    public final Map<String, Map<Integer, Integer>> pushSwitches = new HashMap<>();
    /** The help center: category name -> entries (knowleage_id, question, answer). */
    public final Map<String, List<Map<String, Object>>> help = new LinkedHashMap<>();
    /** The company details of the about-us page, under the names the app reads. */
    public final Map<String, Object> about = new LinkedHashMap<>();
    private int nextId = 1;

    public MessageApi(StandInServer server) {
        super(server);
        store.message = this;
        addHelp("注册登录", "如何注册账户？", "在首页点击“新手专享”，输入手机号并填写短信验证码即可注册。");
        addHelp("注册登录", "忘记登录密码怎么办？", "在登录页点击“忘记密码”，通过手机验证码重设密码。");
        addHelp("充值提现", "提现多久到账？", "工作日提交的提现申请一般在当日到账。");
        about.put("website", "www.company.example");
        about.put("Hotline_Counseling", "555-0100");
        about.put("weixin", "exampleaccount");
        about.put("sinablog", "weibo.com/exampleaccount");
        about.put("Tencentblog", "t.qq.com/exampleaccount");
        about.put("Company_address", "示例市示例路 1 号");
        server.route("/LetterStation", this::letterPage);
        server.route("/LetterStationDetails", this::letter);
        server.route("/LetterStationUpdateReadstatus", call -> {
            letter(call).put("is_read", "1");
            return result(1, "");
        });
        server.route("/LetterStationReadAll", call -> {
            box(call.requireUser()).forEach(letter -> letter.put("is_read", "1"));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("Result", 1);
            result.put("Message", "已全部标记为已读");
            return result;
        });
        server.route("/LetterStationDelete", call -> {
            box(call.requireUser()).remove(letter(call));
            return result(1, "删除成功");
        });
        server.route("/LetterStationDeleteForMore", call -> {
            List<String> ids = Arrays.asList(call.required("msg_ids", "请选择要删除的消息").split(","));
            List<Map<String, Object>> box = box(call.requireUser());
            int before = box.size();
            box.removeIf(letter -> ids.contains(letter.get("msg_id")));
            return result(1, "已删除" + (before - box.size()) + "条消息");
        });
        server.route("/PushAllSwitchStatus", call -> {
            Map<Integer, Integer> switches = switches(call.requireUser());
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("is_active", switches.get(1));
            result.put("is_autoBid", switches.get(4));
            result.put("is_repayment", switches.get(5));
            result.put("is_loan", switches.get(6));
            return result;
        });
        server.route("/PustSetOnlySwitchStatus", this::setSwitch);
        server.route("/Help", call -> {
            List<Map<String, Object>> categories = new ArrayList<>();
            help.forEach((name, entries) -> {
                List<Map<String, Object>> questions = new ArrayList<>();
                for (Map<String, Object> entry : entries) {
                    Map<String, Object> question = new LinkedHashMap<>(entry);
                    question.remove("answer");
                    question.put("rownumber", String.valueOf(questions.size() + 1));
                    questions.add(question);
                }
                Map<String, Object> category = new LinkedHashMap<>();
                category.put("CategoryName", name);
                category.put("QuestionList", questions);
                categories.add(category);
            });
            return Collections.singletonMap("QuestionCategory", categories);
        });
        server.route("/HelpDetails", call -> {
            for (List<Map<String, Object>> entries : help.values()) {
                for (Map<String, Object> entry : entries) {
                    if (entry.get("knowleage_id").equals(call.param("knowleage_id"))) {
                        return entry;
                    }
                }
            }
            throw call.fail("该问题不存在");
        });
        server.route("/AboutUs", call -> about);
        server.route("/home/askUdeskPage", call -> {
            Store.User user = call.user();
            return HomeApi.page("在线客服", "您好，" + (user == null ? "访客" : user.phone)
                    + "，请问有什么可以帮您？客服热线 " + about.get("Hotline_Counseling"));
        });
        server.route(APK_PATH, call -> {
            if (version.isEmpty()) {
                throw new StandInServer.Failure(404, "没有新版本");
            }
            return apk;
        });
    }

    /** Adds a help entry to the category (made when new). */
    public void addHelp(String category, String question, String answer) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("knowleage_id", String.valueOf(nextId++));
        entry.put("question", question);
        entry.put("answer", answer);
        help.computeIfAbsent(category, name -> new ArrayList<>()).add(entry);
    }

    /** Puts a new unread letter into the user's box. */
    public Map<String, Object> send(Store.User user, String title, String content) {
        Map<String, Object> letter = new LinkedHashMap<>();
        letter.put("msg_id", String.valueOf(nextId++));
        letter.put("title", title);
        letter.put("content", content);
        letter.put("display_name", "系统消息");
        letter.put("send_date", format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
        letter.put("is_read", "0");
        box(user).add(letter);
        return letter;
    }

    /** The user's letters; a new box holds the welcome letter. */
    public List<Map<String, Object>> box(Store.User user) {
        if (!letters.containsKey(user.id)) {
            letters.put(user.id, new ArrayList<>());
            send(user, "欢迎加入", "尊敬的用户 " + user.phone + "，欢迎您注册成为平台会员。");
        }
        return letters.get(user.id);
    }

    /** Offers version as the newest app: a package made for it, described by notes. */
    public void release(String version, String notes) {
        this.version = version;
        this.notes = notes;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(("com.my089 " + version + "\n" + notes).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        apk = bytes.toByteArray();
    }

    /** The MD5 of the package, in lower-case hex. */
    public String md5() {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the offered version is above installed (dotted numbers, e.g. 1.0.0). */
    public boolean isNewerThan(String installed) {
        String[] offered = version.split("\\.");
        String[] have = installed.split("\\.");
        for (int i = 0; !version.isEmpty() && i < offered.length; i++) {
            int mine = i < have.length && have[i].matches("\\d+") ? Integer.parseInt(have[i]) : 0;
            if (Integer.parseInt(offered[i]) != mine) {
                return Integer.parseInt(offered[i]) > mine;
            }
        }
        return false;
    }

    /** One page of the user's letters, newest first; page_count is 0 past the last page. */
    private Object letterPage(StandInServer.Call call) {
        List<Map<String, Object>> newest = new ArrayList<>(box(call.requireUser()));
        Collections.reverse(newest);
        int size = call.intParam("pagesize", 10);
        int page = Math.max(1, call.intParam("page", 1));
        int pages = pages(newest.size(), size);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> letter : page(newest, page, size)) {
            Map<String, Object> row = new LinkedHashMap<>(letter);
            row.remove("content");
            rows.add(row);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("page_count", String.valueOf(page <= pages ? pages : 0));
        result.put("MSG_QryUserInstationMsg", rows);
        return result;
    }

    /** The caller's letter named by msg_id. */
    private Map<String, Object> letter(StandInServer.Call call) {
        for (Map<String, Object> letter : box(call.requireUser())) {
            if (letter.get("msg_id").equals(call.param("msg_id"))) {
                return letter;
            }
        }
        throw call.fail("该消息不存在");
    }

    private Map<Integer, Integer> switches(Store.User user) {
        return pushSwitches.computeIfAbsent(user.id, id -> {
            Map<Integer, Integer> all = new HashMap<>();
            PUSH_CATEGORIES.forEach(category -> all.put(category, 1));
            return all;
        });
    }

    /** Sets one switch (no_off 1 on, 0 off); the single kinds only while push as a whole is on. */
    private Object setSwitch(StandInServer.Call call) {
        Map<Integer, Integer> switches = switches(call.requireUser());
        int category = call.intParam("pushcategory", 0);
        int on = call.intParam("no_off", -1);
        if (!PUSH_CATEGORIES.contains(category) || (on != 0 && on != 1)) {
            throw call.fail("推送设置有误");
        }
        if (category != 1 && switches.get(1) == 0) {
            throw call.fail("请先开启消息推送");
        }
        switches.put(category, on);
        return result(1, "设置成功");
    }

    private static Map<String, Object> result(int result, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", result);
        answer.put("errorMsg", message);
        return answer;
    }
}
