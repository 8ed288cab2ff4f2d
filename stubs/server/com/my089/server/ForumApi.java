/*
 * Stand-in server area (see StandInServer): the forum: threads, replies, votes, praises,
 * favourites, posts, search. The forum's circles and its two opening threads
 * (a welcome thread and one with a vote) are this server's catalogue; every list, count and flag
 * is computed from the threads that the app's posts, replies, praises, votes and favourites
 * change. A thread's page (its share link, "/bbs/read?sid=") is a small HTML page of that state.
 */
package com.my089.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class ForumApi extends Api {

    /** The author of the catalogue's threads: the forum's staff, not an account. */
    static final String STAFF_ID = "staff";

    /** A circle (MID, Title); only the staff post in one that is not open. */
    public static class Circle {
        public String mid;
        public String title;
        public boolean open;
    }

    /** A thread with its replies and what the users did to it. */
    public static class Thread {
        public String id;
        public String mid;
        public String title;
        public String content;
        public String authorId;
        public String author;
        public String fromClient = "";
        public String created;
        public long lastActive;
        public boolean essence;
        public int reads;
        public final List<Map<String, Object>> replies = new ArrayList<>();
        /** Users who praised (flower) or trampled (egg) it: one of the two each. */
        public final Set<String> flowers = new LinkedHashSet<>();
        public final Set<String> eggs = new LinkedHashSet<>();
        /** Users who keep it among their favourites. */
        public final Set<String> fans = new LinkedHashSet<>();
        public final List<byte[]> images = new ArrayList<>();
        public Vote vote;
    }

    /** A vote of a thread: its options and who chose which. */
    public static class Vote {
        public String id;
        public boolean multiple;
        public String start;
        public String end;
        public final Map<String, String> options = new LinkedHashMap<>();
        public final Map<String, Set<String>> ballots = new LinkedHashMap<>();
    }

    public final List<Circle> circles = new ArrayList<>();
    /** All threads, oldest first. */
    public final List<Thread> threads = new ArrayList<>();
    private int nextId = 1001;

    public ForumApi(StandInServer server) {
        super(server);
        store.forum = this;
        addCircle("投资交流", true);
        addCircle("意见建议", true);
        addCircle("平台公告", false);
        Thread welcome = addThread("3", STAFF_ID, "论坛管理员", "欢迎来到社区", "请文明发言，友善交流。");
        welcome.essence = true;
        Thread poll = addThread("2", STAFF_ID, "论坛管理员", "你最常用的功能是哪个？", "欢迎投票，说说你的使用习惯。");
        poll.vote = new Vote();
        poll.vote.id = "v" + poll.id;
        poll.vote.start = date(System.currentTimeMillis());
        poll.vote.end = poll.vote.start;
        poll.vote.options.put(poll.vote.id + "-1", "投资理财");
        poll.vote.options.put(poll.vote.id + "-2", "债权转让");
        poll.vote.options.put(poll.vote.id + "-3", "社区交流");

        server.route("/BBS", call -> {
            Comparator<Thread> order = "2".equals(call.param("type"))
                    ? Comparator.comparingLong((Thread t) -> t.lastActive) : Comparator.comparingInt(t -> Integer.parseInt(t.id));
            List<Thread> list = threads.stream().sorted(order.reversed()).collect(Collectors.toList());
            int size = call.intParam("page_size", 20);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("BBS_TIP_MSG", listItems(page(list, call.intParam("page_index", 1), size)));
            result.put("page_count", String.valueOf(pages(list.size(), size)));
            return result;
        });
        server.route("/BBSForBest", call -> listResult(call, t -> t.essence));
        server.route("/MyNotice", call -> {
            String userId = call.requireUser().id;
            return listResult(call, t -> t.authorId.equals(userId));
        });
        server.route("/MyFocus", call -> {
            String userId = call.requireUser().id;
            return listResult(call, t -> t.fans.contains(userId));
        });
        server.route("/BBSReplyRecord", this::replyRecord);
        server.route("/BBSReply", this::reply);
        server.route("/BBSPraise", call -> {
            Store.User user = call.requireUser();
            Thread thread = thread(call.param("ForumSubjectID"));
            if (thread.authorId.equals(user.id)) {
                throw call.fail("不能评价自己的帖子");
            }
            if (thread.flowers.contains(user.id) || thread.eggs.contains(user.id)) {
                throw call.fail("您已经评价过该帖子");
            }
            ("2".equals(call.param("FlowerOrEgg")) ? thread.eggs : thread.flowers).add(user.id);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("Flower", String.valueOf(thread.flowers.size()));
            result.put("Egg", String.valueOf(thread.eggs.size()));
            return result;
        });
        server.route("/BBSVoteInfo", call -> {
            Vote vote = null;
            for (Thread thread : threads) {
                if (thread.vote != null && thread.vote.id.equals(call.param("fid"))) {
                    vote = thread.vote;
                }
            }
            if (vote == null) {
                throw call.fail("投票不存在");
            }
            int total = vote.ballots.values().stream().mapToInt(Set::size).sum();
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map.Entry<String, String> option : vote.options.entrySet()) {
                int count = vote.ballots.getOrDefault(option.getKey(), Collections.emptySet()).size();
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("title", option.getValue());
                item.put("voidid", option.getKey());
                item.put("votecount", String.valueOf(count));
                item.put("votecountpercent", String.valueOf(total == 0 ? 0 : count * 100 / total));
                item.put("notes", "");
                item.put("isactive", "1");
                item.put("voteid", vote.id);
                items.add(item);
            }
            return Collections.singletonMap("BBS_VOTEINFORESULT", items);
        });
        server.route("/BBSVoteSubmit", call -> {
            Store.User user = call.requireUser();
            Vote vote = thread(call.param("fid")).vote;
            if (vote == null || !vote.id.equals(call.param("parametername"))) {
                throw call.fail("投票不存在");
            }
            List<String> chosen = Arrays.asList(call.param("optionparametername").split(","));
            String message;
            if (vote.ballots.values().stream().anyMatch(voters -> voters.contains(user.id))) {
                message = "您已经投过票了";
            } else if (!vote.options.keySet().containsAll(chosen) || (!vote.multiple && chosen.size() > 1)) {
                message = "请选择有效的投票选项";
            } else {
                chosen.forEach(option -> vote.ballots.computeIfAbsent(option, k -> new LinkedHashSet<>()).add(user.id));
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("success", "1");
                result.put("Message", "投票成功");
                return result;
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("success", "0");
            result.put("Message", message);
            return result;
        });
        server.route("/BBsFocus", call -> {
            Store.User user = call.requireUser();
            Thread thread = find(call.param("fid"));
            return Collections.singletonMap("DATA", thread == null ? 0 : thread.fans.add(user.id) ? 2 : 1);
        });
        server.route("/DelBBsFocus", call -> {
            Store.User user = call.requireUser();
            Thread thread = find(call.param("fid"));
            return Collections.singletonMap("DATA", thread != null && thread.fans.remove(user.id) ? 1 : 0);
        });
        server.route("/BBSCommunity", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Circle circle : circles) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("MID", circle.mid);
                item.put("Title", circle.title);
                item.put("isPublish", circle.open);
                list.add(item);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("page_count", "1");
            result.put("bbs_qryFORUM_CIRCLElist", list);
            return result;
        });
        server.route("/BBSTopic", this::post);
        server.route("/BBSSearch", call -> {
            String keyword = call.required("kw", "请输入搜索内容").toLowerCase();
            List<Thread> found = threads.stream()
                    .filter(t -> t.title.toLowerCase().contains(keyword) || t.content.toLowerCase().contains(keyword))
                    .sorted(Comparator.comparingLong((Thread t) -> t.lastActive).reversed()).collect(Collectors.toList());
            int size = call.intParam("pageSize", 20);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Thread thread : page(found, call.intParam("currentPage", 1), size)) {
                Map<String, Object> last = thread.replies.isEmpty() ? null : thread.replies.get(thread.replies.size() - 1);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("MID", thread.mid);
                item.put("fid", thread.id);
                item.put("Title", thread.title);
                item.put("Category", "3");
                item.put("circle", circle(thread.mid).title);
                item.put("isEssence", thread.essence ? "1" : "0");
                item.put("isHighLight", "0");
                item.put("isTop", "0");
                item.put("CreateDate", thread.created);
                item.put("UserName", thread.author);
                item.put("LastRevertDate2", last == null ? "" : last.get("CreateDate"));
                item.put("LastRevertUserName2", last == null ? "" : last.get("UserName"));
                item.put("ReadCount", String.valueOf(thread.reads));
                item.put("RevertCount", String.valueOf(thread.replies.size()));
                list.add(item);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("BBS_SEARCH_LIST", list);
            result.put("page_count", String.valueOf(pages(found.size(), size)));
            return result;
        });
        server.route("/bbs/read", this::page);
        server.route("/bbs/image", call -> {
            Thread thread = thread(call.param("sid"));
            int index = call.intParam("n", -1);
            if (index < 0 || index >= thread.images.size()) {
                throw new StandInServer.Failure(404, "no such image");
            }
            return thread.images.get(index);
        });
    }

    public Circle addCircle(String title, boolean open) {
        Circle circle = new Circle();
        circle.mid = String.valueOf(circles.size() + 1);
        circle.title = title;
        circle.open = open;
        circles.add(circle);
        return circle;
    }

    public Thread addThread(String mid, String authorId, String author, String title, String content) {
        Thread thread = new Thread();
        thread.id = String.valueOf(nextId++);
        thread.mid = mid;
        thread.authorId = authorId;
        thread.author = author;
        thread.title = title;
        thread.content = content;
        thread.created = time(System.currentTimeMillis());
        thread.lastActive = System.nanoTime();
        threads.add(thread);
        return thread;
    }

    /** The thread of id, or null. */
    public Thread find(String id) {
        for (Thread thread : threads) {
            if (thread.id.equals(id)) {
                return thread;
            }
        }
        return null;
    }

    private Thread thread(String id) {
        Thread thread = find(id);
        if (thread == null) {
            throw new StandInServer.Failure(400, "帖子不存在或已删除");
        }
        return thread;
    }

    private Circle circle(String mid) {
        for (Circle circle : circles) {
            if (circle.mid.equals(mid)) {
                return circle;
            }
        }
        throw new StandInServer.Failure(400, "请选择版块");
    }

    private Object post(StandInServer.Call call) {
        Store.User user = call.requireUser();
        String title = call.required("title", "请输入标题");
        String content = call.required("subjectContent", "请输入内容");
        Circle circle = circle(call.param("MID"));
        if (!circle.open) {
            throw call.fail("该版块仅限管理员发帖");
        }
        Thread thread = addThread(circle.mid, user.id, displayName(user), title, content);
        thread.fromClient = call.param("FromClient");
        for (byte[] image : call.files.values()) {
            thread.content += "<br/><img src=\"" + server.url() + "/bbs/image?sid=" + thread.id + "&n=" + thread.images.size() + "\"/>";
            thread.images.add(image);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("Result", "1");
        result.put("Message", "发帖成功");
        return result;
    }

    private Object reply(StandInServer.Call call) {
        Store.User user = call.requireUser();
        Thread thread = thread(call.param("ForumSubjectID"));
        String content = call.required("RevertContent", "请输入回复内容");
        Map<String, Object> quoted = null;
        for (Map<String, Object> reply : thread.replies) {
            if (reply.get("RevertID").equals(call.param("RevertID"))) {
                quoted = reply;
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("head_image", "");
        reply.put("level", String.valueOf(level(user.id)));
        reply.put("UserName", displayName(user));
        reply.put("CreateDate", time(System.currentTimeMillis()));
        reply.put("FromClient", call.param("FromClient"));
        reply.put("ReContent", quoted == null ? "" : quoted.get("SubjectContent"));
        reply.put("RelatedUserName", quoted == null ? "" : quoted.get("UserName"));
        reply.put("RevertID", thread.id + "-" + (thread.replies.size() + 1));
        reply.put("SubjectContent", content);
        reply.put("UserID", user.id);
        reply.put("Floor", String.valueOf(thread.replies.size() + 1));
        reply.put("IsTop", "0");
        reply.put("IsScreen", "0");
        thread.replies.add(reply);
        thread.lastActive = System.nanoTime();
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("Result", "1");
        result.put("Message", "回复成功");
        return result;
    }

    private Object replyRecord(StandInServer.Call call) {
        Thread thread = thread(call.param("ForumSubjectID"));
        Store.User user = call.user();
        int index = call.intParam("page_index", 1);
        if (index == 1) {
            thread.reads++;
        }
        String only = call.param("OnlyLZ");
        List<Map<String, Object>> replies = thread.replies.stream()
                .filter(r -> only.isEmpty() || "0".equals(only) || only.equals(r.get("UserID"))).collect(Collectors.toList());
        if ("1".equals(call.param("desc"))) {
            Collections.reverse(replies);
        }
        int size = call.intParam("page_size", 10);
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("Content", thread.content);
        detail.put("CreateDate", thread.created);
        detail.put("EggsCount", String.valueOf(thread.eggs.size()));
        detail.put("FlowersCount", String.valueOf(thread.flowers.size()));
        detail.put("FromClient", thread.fromClient);
        detail.put("IsEssence", thread.essence ? "1" : "0");
        detail.put("IsTop", "0");
        detail.put("MID", thread.mid);
        detail.put("Title", thread.title);
        detail.put("UserName", thread.author);
        detail.put("isAttention", user != null && thread.fans.contains(user.id) ? "1" : "0");
        detail.put("isCircleManager", "0");
        detail.put("isSupperAdmin", "0");
        detail.put("level", String.valueOf(level(thread.authorId)));
        detail.put("webUrl", server.url() + "/bbs/read?sid=" + thread.id);
        detail.put("gradeOrDown", "1");
        detail.put("head_image", "");
        detail.put("UserID", thread.authorId);
        detail.put("replyFlag", true);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("BBS_ForumDetail", detail);
        result.put("BBS_REPLY", page(replies, index, size));
        result.put("BBS_TOPREPLY", new ArrayList<>());
        result.put("page_count", String.valueOf(pages(replies.size(), size)));
        if (thread.vote != null) {
            Map<String, Object> vote = new LinkedHashMap<>();
            vote.put("voteid", thread.vote.id);
            vote.put("OptionCategory", thread.vote.multiple ? "1" : "0");
            vote.put("IsRename", "0");
            vote.put("IsPublisResult", "1");
            vote.put("StartDate", thread.vote.start);
            vote.put("EndDate", thread.vote.end);
            result.put("BBS_VOTEINFO", vote);
        }
        result.put("isRevert", true);
        return result;
    }

    /** The thread as a web page: title, author, content and replies. */
    private Object page(StandInServer.Call call) {
        Thread thread = thread(call.param("sid"));
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(thread.title).append("</title></head><body><h3>").append(thread.title).append("</h3><p>")
                .append(thread.author).append(" ").append(thread.created).append("</p><div>").append(thread.content).append("</div>");
        for (Map<String, Object> reply : thread.replies) {
            html.append("<p>").append(reply.get("Floor")).append("# ").append(reply.get("UserName")).append(": ")
                    .append(reply.get("SubjectContent")).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    private Object listResult(StandInServer.Call call, Predicate<Thread> filter) {
        List<Thread> list = threads.stream().filter(filter)
                .sorted(Comparator.comparingInt((Thread t) -> Integer.parseInt(t.id)).reversed()).collect(Collectors.toList());
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("Result", 1);
        result.put("Message", "");
        result.put("DATA", listItems(page(list, call.intParam("page_index", 1), 20)));
        return result;
    }

    private List<Map<String, Object>> listItems(List<Thread> list) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Thread thread : list) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("CreateDate", thread.created);
            item.put("ForumSubjectID", thread.id);
            item.put("IsEssence", thread.essence ? 1 : 0);
            item.put("Title", thread.title);
            item.put("UserName", thread.author);
            item.put("ReadCount", String.valueOf(thread.reads));
            item.put("level", level(thread.authorId));
            item.put("UserID", thread.authorId);
            item.put("replyCount", String.valueOf(thread.replies.size()));
            item.put("cTitle", circle(thread.mid).title);
            items.add(item);
        }
        return items;
    }

    /** A user's level (1 to 5) grows with the threads and replies they wrote. */
    private int level(String userId) {
        long written = threads.stream().filter(t -> t.authorId.equals(userId)).count()
                + threads.stream().flatMap(t -> t.replies.stream()).filter(r -> userId.equals(r.get("UserID"))).count();
        return (int) Math.min(5, 1 + written / 5);
    }
}
