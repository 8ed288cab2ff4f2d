/*
 * Stand-in server area (see StandInServer): log in (with the graphic captcha), gesture password,
 * register, the setup after registering, forgotten password, log out.
 * Passwords are kept as the app sends them (the MD5 hex of what the user typed). After a failed
 * login the account needs the graphic captcha until it logs in; five wrong gestures end the
 * session. The setup paths (bind phone, real name, trade password) serve the security center too,
 * and other areas hand out and check graphic captchas with captcha() and checkCaptcha().
 */
package com.my089.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class SessionApi extends Api {

    /** Wrong gestures in a row that end the session. */
    private static final int GESTURE_TRIES = 5;

    /** Failed logins per account typed, since its last login. */
    private final Map<String, Integer> loginFailures = new HashMap<>();
    /** Wrong gestures per user id, since the last right one. */
    private final Map<String, Integer> gestureFailures = new HashMap<>();
    /** Graphic captchas: code key -> the digits drawn. */
    private final Map<String, String> captchas = new HashMap<>();
    /** Pending verifications (phone binding, forgotten password): id -> user id and phone. */
    private final Map<String, String[]> verifications = new HashMap<>();
    /** Captchas, verifications and SMS serial numbers handed out so far. */
    private int issued;

    public SessionApi(StandInServer server) {
        super(server);
        store.session = this;
        server.route("/Login", this::login);
        server.route("/LoginCaptcha", this::loginCaptcha);
        server.route("/GraphicsCaptcha", call -> captcha());
        server.route("/Logout", call -> {
            call.logout();
            return ok();
        });
        server.route("/UserGesturePasswordLogin", this::gestureLogin);
        server.route("/UserCheckGesturePassword", call -> {
            if (!call.requireUser().gesturePassword.equals(call.param("gesturePassword"))) {
                throw call.fail("手势密码错误");
            }
            return ok();
        });
        server.route("/UserSaveGesturePassword", call -> {
            call.requireUser().gesturePassword = call.required("gesturePassword", "请绘制手势密码");
            return ok();
        });
        server.route("/UserDeleteGesturePassword", call -> {
            call.requireUser().gesturePassword = "";
            return ok();
        });
        server.route("/IsVerify", call -> {
            Map<String, Object> result = ok();
            result.put("appAfsSwitch", "0"); // registering asks for no slider check
            result.put("vipAmt", store.home.vipAmount);
            result.put("experienceGoldAmt", store.home.experienceGold);
            return result;
        });
        server.route("/UserRegPhoneForVerificationCode", this::registerCode);
        server.route("/UserRegister", this::register);
        server.route("/UserSetUsername", call -> {
            Store.User user = call.requireUser();
            String username = call.required("username", "请输入用户名");
            Store.User owner = store.find(username);
            if (owner != null && owner != user) {
                throw call.fail("用户名已存在");
            }
            user.username = username;
            return ok();
        });
        server.route("/BindingPhoneGetCaptcha", call -> {
            Store.User user = call.requireUser();
            String phone = call.required("bd_mobile", "请输入手机号码");
            Store.User owner = store.find(phone);
            if (owner != null && owner != user) {
                throw call.fail("该手机号已被绑定");
            }
            Map<String, Object> result = ok();
            result.put("verifi_id", verification(user, phone));
            store.sendSms(phone);
            return result;
        });
        server.route("/BindingPhone", call -> {
            call.requireUser().phone = checkCode(call, "verify_r_id")[1];
            return ok();
        });
        server.route("/RealnameAuthentication", this::realname);
        server.route("/IsCanSetTradePassword", call -> {
            Store.User user = call.requireUser();
            Map<String, Object> result = ok();
            result.put("is_verify_phone", user.phone.isEmpty() ? 0 : 1);
            result.put("phone", user.phone);
            return result;
        });
        server.route("/TradePasswordSetGetCaptcha", call -> {
            Store.User user = call.requireUser();
            if (user.phone.isEmpty()) {
                throw call.fail("请先绑定手机号码");
            }
            Map<String, Object> result = ok();
            result.put("verifi_id", verification(user, user.phone));
            store.sendSms(user.phone);
            return result;
        });
        server.route("/TradePasswordSet", this::tradePassword);
        server.route("/HomeQueryCountOnCellphoneBound", call -> {
            String phone = call.required("cellPhone", "请输入手机号码");
            long count = store.users.values().stream().filter(u -> phone.equals(u.phone)).count();
            Map<String, Object> result = ok();
            result.put("moreUser", count > 1 ? "1" : "0");
            return result;
        });
        server.route("/ForgetPasswordIdentity", this::forgetIdentity);
        server.route("/ForgetPasswordSetNewPasswordGetCaptcha", call -> {
            String[] pending = verifications.get(call.param("verify_id"));
            if (pending == null) {
                throw call.fail("身份验证已失效，请重新验证");
            }
            store.sendSms(pending[1]);
            Map<String, Object> result = ok();
            result.put("sno", String.valueOf(++issued));
            return result;
        });
        server.route("/ForgetPasswordSetNewPassword", call -> {
            String password = call.required("newpwd", "请输入新密码");
            String[] pending = checkCode(call, "verify_id");
            store.users.get(pending[0]).password = password;
            return ok();
        });
    }

    /** Whether text is the code of the graphic captcha codeKey; a captcha is good for one try. */
    public boolean checkCaptcha(String codeKey, String text) {
        String code = captchas.remove(codeKey);
        return code != null && code.equalsIgnoreCase(text.trim());
    }

    private Object login(StandInServer.Call call) {
        String account = call.param("username").isEmpty() ? call.param("boundCellphone") : call.param("username");
        account = account.trim();
        if (account.isEmpty()) {
            throw call.fail("请输入用户名");
        }
        if (loginFailures.getOrDefault(account, 0) > 0 && !checkCaptcha(call.param("codekey"), call.param("rnd_code"))) {
            throw call.fail("验证码错误");
        }
        Store.User user = store.find(account);
        if (user == null || !user.password.equals(call.param("userpwd"))) {
            loginFailures.merge(account, 1, Integer::sum);
            throw call.fail("用户名或密码错误");
        }
        loginFailures.remove(account);
        gestureFailures.remove(user.id);
        call.login(user);
        return userInfo(user);
    }

    private Object loginCaptcha(StandInServer.Call call) {
        String account = call.param("username").isEmpty() ? call.param("cellPhone") : call.param("username");
        if (loginFailures.getOrDefault(account.trim(), 0) == 0) {
            Map<String, Object> result = ok();
            result.put("result", "0");
            return result;
        }
        return captcha();
    }

    /** A new graphic captcha: its key and the address of its picture. */
    Map<String, Object> captcha() {
        String key = "c" + (++issued);
        String code = store.code(4);
        store.captcha = code;
        captchas.put(key, code);
        server.route("/static/" + key + ".png", call -> captchaImage(code));
        Map<String, Object> result = ok();
        result.put("codekey", key);
        result.put("codeurl", server.url() + "/static/" + key + ".png");
        return result;
    }

    private Object gestureLogin(StandInServer.Call call) {
        Store.User user = call.requireUser();
        if (user.gesturePassword.isEmpty()) {
            throw call.fail("手势密码已失效，请使用登录密码登录");
        }
        if (!user.gesturePassword.equals(call.param("gesturePassword"))) {
            int failures = gestureFailures.merge(user.id, 1, Integer::sum);
            if (failures >= GESTURE_TRIES) {
                gestureFailures.remove(user.id);
                user.gesturePassword = "";
                call.logout();
                throw call.fail("手势密码错误次数过多，请使用登录密码登录");
            }
            throw call.fail("手势密码错误，还可以输入" + (GESTURE_TRIES - failures) + "次");
        }
        gestureFailures.remove(user.id);
        return userInfo(user);
    }

    private Object registerCode(StandInServer.Call call) {
        String phone = call.required("boundCellphone", "请输入手机号码");
        if (store.find(phone) != null) {
            throw call.fail("该手机号已注册");
        }
        store.sendSms(phone);
        Map<String, Object> result = ok();
        result.put("sno", String.valueOf(++issued));
        result.put("boundCellphone", phone);
        return result;
    }

    private Object register(StandInServer.Call call) {
        String phone = call.required("boundCellphone", "请输入手机号码");
        String code = call.required("verificationCode", "请输入验证码");
        String password = call.required("userpwd", "请输入密码");
        if (!code.equals(store.smsCodes.get(phone))) {
            throw call.fail("验证码错误");
        }
        if (store.find(phone) != null) {
            throw call.fail("该手机号已注册");
        }
        store.smsCodes.remove(phone);
        Store.User user = store.register(phone, password);
        store.reward.invited(user, call.param("vcode"));
        call.login(user);
        return userInfo(user);
    }

    private Object realname(StandInServer.Call call) {
        Store.User user = call.requireUser();
        String name = call.required("name", "请输入真实姓名");
        String idCard = call.required("cardno", "请输入身份证号码");
        if (!user.idCard.isEmpty()) {
            throw call.fail("您已完成实名认证");
        }
        if (!idCard.matches("\\d{17}[\\dX]")) {
            throw call.fail("身份证号码格式不正确");
        }
        for (Store.User other : store.users.values()) {
            if (idCard.equals(other.idCard)) {
                throw call.fail("该身份证号码已被认证");
            }
        }
        user.realName = name;
        user.idCard = idCard;
        return ok();
    }

    private Object tradePassword(StandInServer.Call call) {
        Store.User user = call.requireUser();
        String password = call.required("dealpwd", "请输入交易密码");
        if (!user.tradePassword.isEmpty()) {
            throw call.fail("交易密码已设置");
        }
        if (password.equals(user.password)) {
            throw call.fail("交易密码不能与登录密码相同");
        }
        if (!user.phone.isEmpty()) {
            checkCode(call, "verifi_id");
        }
        user.tradePassword = password;
        return ok();
    }

    private Object forgetIdentity(StandInServer.Call call) {
        String phone = call.required("bd_mobile", "请输入手机号码");
        String username = call.param("username").trim();
        Store.User user = null;
        for (Store.User candidate : store.users.values()) {
            if (phone.equals(candidate.phone) && (username.isEmpty() || username.equals(candidate.username))) {
                user = candidate;
            }
        }
        if (user == null) {
            throw call.fail(username.isEmpty() ? "该手机号未注册" : "用户名与手机号不匹配");
        }
        String last4 = call.param("last4ID");
        if (!user.idCard.isEmpty() && last4.isEmpty()) {
            throw call.fail("请输入实名证件号后四位");
        }
        if (!user.idCard.isEmpty() && !user.idCard.endsWith(last4.toUpperCase())) {
            throw call.fail("证件号后四位不正确");
        }
        Map<String, Object> result = ok();
        result.put("verify_id", verification(user, phone));
        result.put("userId", user.id);
        return result;
    }

    /** Starts a verification of phone for user and returns its id. */
    private String verification(Store.User user, String phone) {
        String id = "v" + (++issued);
        verifications.put(id, new String[]{user.id, phone});
        return id;
    }

    /** The pending verification named by parameter idName, if rnd_code is its SMS code. */
    private String[] checkCode(StandInServer.Call call, String idName) {
        String code = call.required("rnd_code", "请输入验证码");
        String[] pending = verifications.get(call.param(idName));
        if (pending == null) {
            throw call.fail("请先获取验证码");
        }
        if (!code.equals(store.smsCodes.get(pending[1]))) {
            throw call.fail("验证码错误");
        }
        verifications.remove(call.param(idName));
        store.smsCodes.remove(pending[1]);
        return pending;
    }

    /** What the app keeps of a logged-in user (UserInfo). */
    private Map<String, Object> userInfo(Store.User user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("result", "1");
        info.put("message", "登录成功");
        info.put("USID", user.id);
        info.put("User_Name", user.username);
        info.put("boundCellphone", user.phone);
        info.put("isSetUsername", user.username.isEmpty() ? "0" : "1");
        info.put("is_gesture_password", user.gesturePassword.isEmpty() ? "0" : "1");
        info.put("is_pass_audit", user.idCard.isEmpty() ? "0" : "1");
        info.put("is_birthday", flag(store.reward.birthdayGiftWaiting(user)));
        info.put("is_black_list", "0");
        info.put("is_vip", "0");
        info.put("head_image", "");
        info.put("last_login_date", time(System.currentTimeMillis()));
        return info;
    }

    /** The captcha's digits as seven-segment figures, dark on light. */
    private static byte[] captchaImage(String text) {
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        // segment bit -> x, y, width, height inside a 20 x 36 cell: a b c d e f g
        int[][] bars = {{3, 2, 14, 3}, {16, 3, 3, 14}, {16, 19, 3, 14}, {3, 31, 14, 3}, {1, 19, 3, 14}, {1, 3, 3, 14}, {3, 17, 14, 3}};
        BufferedImage image = new BufferedImage(text.length() * 26 + 8, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF1F1F1));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0x1E3A8A));
        for (int i = 0; i < text.length(); i++) {
            int bits = segments[text.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((bits >> s & 1) == 1) {
                    g.fillRect(8 + i * 26 + bars[s][0], 4 + bars[s][1], bars[s][2], bars[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
