/*
 * The stand-in server's shared state (see StandInServer): users with their passwords and money,
 * sessions, and the SMS codes and captchas it generates. Each area's own lists live in that
 * area's Api class. Nothing here is fixed: every value comes from a registration or a later write.
 */
package com.my089.server;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

    /** The cookie name that HttpClientUtil keeps as a session cookie. */
    public static final String SESSION_COOKIE = "JSESSIONID";

    private final SecureRandom random = new SecureRandom();
    private int nextId = 10001;

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, User> sessions = new HashMap<>();
    /** The last SMS code sent to each phone number (readable by tests, never fixed). */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** The text of the last graphic captcha drawn for each client. */
    public String captcha = "";
    /** The areas, for what one area takes from another. */
    public HomeApi home;
    public SessionApi session;
    public InvestApi invest;
    public TransferApi transfer;
    public MoneyApi money;
    public BorrowApi borrow;
    public SalaryLoanApi salaryLoan;
    public ProfileApi profile;
    public RewardApi reward;
    public MessageApi message;
    public ForumApi forum;
    public WebApi web;

    /** One account. Money is kept in yuan. */
    public static class User {
        public String id;
        public String username = "";
        public String phone = "";
        public String password = "";
        public String tradePassword = "";
        public String gesturePassword = "";
        public String realName = "";
        public String idCard = "";
        public BigDecimal balance = BigDecimal.ZERO;
        /** The fund flow: each change of the balance, newest last. */
        public final List<Map<String, Object>> records = new ArrayList<>();
    }

    public User register(String phone, String password) {
        User user = new User();
        user.id = String.valueOf(nextId++);
        user.phone = phone;
        user.password = password;
        users.put(user.id, user);
        return user;
    }

    /** The user whose username or phone is account, or null (for "" too). */
    public User find(String account) {
        if (account.isEmpty()) {
            return null;
        }
        for (User user : users.values()) {
            if (account.equals(user.username) || account.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    String newSession(User user) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, user);
        return token;
    }

    /** A new random code of the given number of digits. */
    public String code(int digits) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    /** Sends a new SMS code to phone (kept here, where a test reads it) and returns it. */
    public String sendSms(String phone) {
        String code = code(6);
        smsCodes.put(phone, code);
        return code;
    }

    /** Adds amount (negative to take) to the user's balance and writes it to the fund flow. */
    public void move(User user, BigDecimal amount, String type, String remark) {
        user.balance = user.balance.add(amount);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("type", type);
        record.put("amount", amount.toPlainString());
        record.put("balance", user.balance.toPlainString());
        record.put("remark", remark);
        record.put("time", System.currentTimeMillis());
        user.records.add(record);
    }
}
