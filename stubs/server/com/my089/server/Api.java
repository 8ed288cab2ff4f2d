/*
 * The stand-in server's areas (see StandInServer): each registers the paths of its jobs. The
 * helpers that several areas answer with (rows, money, dates, pages, the plain answers) are here.
 */
package com.my089.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class Api {

    protected final StandInServer server;
    protected final Store store;

    protected Api(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void registerAll(StandInServer server) {
        new HomeApi(server);
        new SessionApi(server);
        new InvestApi(server);
        new TransferApi(server);
        new MoneyApi(server);
        new BorrowApi(server);
        new SalaryLoanApi(server);
        new ProfileApi(server);
        new RewardApi(server);
        new MessageApi(server);
        new ForumApi(server);
        new WebApi(server);
    }

    // ---- answers -----------------------------------------------------------------------------

    /** A map of the given name, value pairs. */
    static Map<String, Object> row(Object... pairs) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }

    /** Spinner choices (key_value, key_text) of the given value, text pairs. */
    static List<Map<String, Object>> options(String... pairs) {
        List<Map<String, Object>> options = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2) {
            options.add(row("key_value", pairs[i], "key_text", pairs[i + 1]));
        }
        return options;
    }

    /** The plain success answer: Result and result "1". */
    static Map<String, Object> ok() {
        return row("Result", "1", "result", "1");
    }

    /** The answer of a write that succeeded: the fields of PublicEntity, PublicReturnEntity and BaseBean. */
    static Map<String, Object> done() {
        return row("Result", 1, "result", 1, "Message", "操作成功", "message", "操作成功", "errorMsg", "");
    }

    /** Refuses the call with message when refused holds. */
    static void refuseIf(boolean refused, String message) {
        if (refused) {
            throw new StandInServer.Failure(400, message);
        }
    }

    // ---- values ------------------------------------------------------------------------------

    static String flag(boolean value) {
        return value ? "1" : "0";
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The amount the text gives, or null when it is none. */
    static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The name a user is shown by (and a friend's invite code): the username, else the phone. */
    static String displayName(Store.User user) {
        return user.username.isEmpty() ? user.phone : user.username;
    }

    /** text with all but its first head and last tail characters hidden. */
    static String mask(String text, int head, int tail) {
        if (text.length() <= head + tail) {
            return text;
        }
        StringBuilder masked = new StringBuilder(text.substring(0, head));
        for (int i = head + tail; i < text.length(); i++) {
            masked.append('*');
        }
        return masked.append(text.substring(text.length() - tail)).toString();
    }

    /** The day of millis, yyyy-MM-dd. */
    static String date(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    /** The time of millis, yyyy-MM-dd HH:mm:ss. */
    static String time(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm:ss");
    }

    static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    // ---- pages -------------------------------------------------------------------------------

    /** The rows of one page: page counted from 1, size at least 1; past the last page none. */
    static <T> List<T> page(List<T> rows, int page, int size) {
        size = Math.max(1, size);
        int from = (int) Math.min(rows.size(), (Math.max(1L, page) - 1) * size);
        return new ArrayList<>(rows.subList(from, (int) Math.min(rows.size(), (long) from + size)));
    }

    /** The number of pages of count rows. */
    static int pages(int count, int size) {
        size = Math.max(1, size);
        return (count + size - 1) / size;
    }

    /**
     * One page of rows under listKey, with the number of pages (as text) under countKey; the page
     * is the call's parameter pageName, its size the parameter sizeName (10 when not sent).
     */
    static Map<String, Object> page(StandInServer.Call call, List<?> rows, String listKey, String countKey,
                                    String pageName, String sizeName) {
        return page(call, rows, listKey, countKey, pageName, call.intParam(sizeName, 10));
    }

    static Map<String, Object> page(StandInServer.Call call, List<?> rows, String listKey, String countKey,
                                    String pageName, int size) {
        return row(listKey, page(rows, call.intParam(pageName, 1), size),
                countKey, String.valueOf(pages(rows.size(), size)));
    }
}
