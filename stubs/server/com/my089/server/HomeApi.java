/*
 * Stand-in server area (see StandInServer): the start and the home tab. The app's init
 * ("/Init"), the tab icons of
 * "/home/beforeFirstInit/", and the images the server hands out ("/static/..." PNGs drawn here);
 * the notices (list, and each one as a page) and the home tab's web pages (operating data, task
 * center, about). Platform figures are computed from the users and the money they moved; the
 * notices and banners are this server's content, which a test can change. The version that init
 * offers is MessageApi's.
 */
package com.my089.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class HomeApi extends Api {

    /** The notices, newest last: id, title, date, content. */
    public final List<Map<String, Object>> notices = new ArrayList<>();
    /** The home banners: title, img_i (image URL), url (link). */
    public final List<Map<String, Object>> banners = new ArrayList<>();
    /** The notice that init pops up as a bulletin (its id; "" none). */
    public String bulletinId = "";
    /** The time of the server's tab icons; "" keeps the app's own icons. */
    public String labelTime = "";
    /** The new-user rewards the home tab offers: VIP days and experience money. */
    public String vipAmount = "88";
    public String experienceGold = "5000";

    public HomeApi(StandInServer server) {
        super(server);
        store.home = this;
        addNotice("平台公告", "欢迎使用本平台。");
        addNotice("系统维护通知", "本周六凌晨系统维护两小时。");
        addBanner("新手专享", "/home/interactiveTest");
        addBanner("邀请好友", "/InviteFriendsIntroduce");
        server.route("/Init", this::init);
        server.route("/home/beforeFirstInit/", this::tabIcons);
        server.route("/Affiche", this::affiches);
        server.route("/AfficheDetails", this::notice);
        server.route("/HomeOperateData", call -> {
            Map<String, Object> figures = figures();
            return page("运营数据", "累计投资 " + figures.get("success_amount") + " 元，注册用户 "
                    + figures.get("total_user") + " 人，交易 " + figures.get("payTotal") + " 万笔");
        });
        server.route("/HomeGuideNovice", call -> page("任务中心", "新手任务：注册、实名认证、首次投资，领取 "
                + experienceGold + " 元体验金与 " + vipAmount + " 天VIP。"));
        server.route("/HomeAboutHongling", call -> page("关于我们", "平台已服务 " + store.users.size() + " 位用户。"));
        for (Map<String, Object> banner : banners) {
            String link = ((String) banner.get("url")).substring(server.url().length());
            server.route(link, call -> page((String) banner.get("title"), (String) banner.get("title")));
        }
        for (int i = 0; i < 10; i++) {
            final int index = i;
            server.route("/static/tab" + i + ".png", call -> png(new Color(0x1E88E5 + index * 0x101010)));
        }
        server.route("/static/banner0.png", call -> png(new Color(0xE53935)));
        server.route("/static/banner1.png", call -> png(new Color(0x43A047)));
    }

    public Map<String, Object> addNotice(String title, String content) {
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("id", String.valueOf(notices.size() + 1));
        notice.put("title", title);
        notice.put("date", date(System.currentTimeMillis()));
        notice.put("content", content);
        notices.add(notice);
        return notice;
    }

    public void addBanner(String title, String link) {
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("title", title);
        banner.put("img_i", server.url() + "/static/banner" + banners.size() + ".png");
        banner.put("url", server.url() + link);
        banners.add(banner);
    }

    /** The platform figures: money invested, users, and the number of fund movements in 万 (ten thousands). */
    private Map<String, Object> figures() {
        BigDecimal invested = BigDecimal.ZERO;
        int trades = 0;
        for (Store.User user : store.users.values()) {
            for (Map<String, Object> record : user.records) {
                trades++;
                if ("invest".equals(record.get("type"))) {
                    invested = invested.add(new BigDecimal((String) record.get("amount")).negate());
                }
            }
        }
        Map<String, Object> figures = new LinkedHashMap<>();
        figures.put("success_amount", invested.toPlainString());
        figures.put("total_user", String.valueOf(store.users.size()));
        figures.put("payTotal", BigDecimal.valueOf(trades, 4).stripTrailingZeros().toPlainString());
        return figures;
    }

    private Object init(StandInServer.Call call) {
        MessageApi release = store.message;
        boolean newer = release.isNewerThan(call.param("version"));
        Map<String, Object> init = figures();
        init.put("verNo", release.version);
        init.put("ver_no", release.version);
        init.put("upgrade_type", newer ? (release.forced ? "2" : "1") : "0");
        init.put("upgrade_hint", newer ? release.notes : "");
        init.put("upgrade_style", "1");
        init.put("loading_url", newer ? server.url() + MessageApi.APK_PATH : "");
        init.put("md5key", newer ? release.md5() : "");
        Map<String, Object> latest = notices.isEmpty() ? null : notices.get(notices.size() - 1);
        init.put("affiche_id", latest == null ? "" : latest.get("id"));
        init.put("affiche_title", latest == null ? "" : latest.get("title"));
        init.put("affiche_createdate", latest == null ? "" : latest.get("date"));
        init.put("picture_url", banners);
        for (Map<String, Object> notice : notices) {
            if (notice.get("id").equals(bulletinId)) {
                Map<String, Object> bulletin = new LinkedHashMap<>();
                bulletin.put("title", notice.get("title"));
                bulletin.put("description", notice.get("content"));
                bulletin.put("url", "/AfficheDetails?noticeId=" + bulletinId);
                init.put("pushBulletinInfo", bulletin);
            }
        }
        init.put("pushInformationDisplayInfo", null); // no picture notice
        init.put("vipAmt", vipAmount);
        init.put("experienceGoldAmt", experienceGold);
        return init;
    }

    /** One page of notices, newest first: Page (from 1) and PageSize. */
    private Object affiches(StandInServer.Call call) {
        int size = call.intParam("PageSize", 20);
        List<Map<String, Object>> newest = new ArrayList<>(notices);
        Collections.reverse(newest);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> notice : page(newest, call.intParam("Page", 1), size)) {
            list.add(row("affiche_id", notice.get("id"), "title", notice.get("title"), "create_date", notice.get("date")));
        }
        return row("page_count", String.valueOf(pages(notices.size(), size)), "SysNoticeList", list);
    }

    private Object notice(StandInServer.Call call) {
        for (Map<String, Object> notice : notices) {
            if (notice.get("id").equals(call.param("noticeId"))) {
                return page((String) notice.get("title"), notice.get("date") + "<br/>" + notice.get("content"));
            }
        }
        throw new StandInServer.Failure(404, "公告不存在");
    }

    private Object tabIcons(StandInServer.Call call) {
        List<Map<String, Object>> icons = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Map<String, Object> icon = new LinkedHashMap<>();
            icon.put("imgSeq", String.valueOf(i));
            icon.put("imgUrl", server.url() + "/static/tab" + i + ".png");
            icons.add(icon);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("labelList", icons);
        result.put("labelTime", labelTime);
        return result;
    }

    /** A small web page: the title as heading, then the body (HTML). */
    static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + body + "</p></body></html>";
    }

    /** A small PNG of one colour. */
    static byte[] png(Color color) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
