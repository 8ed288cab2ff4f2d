/*
 * Stand-in server area (see StandInServer): the start and the home tab. The app's init
 * ("/Init", or "/home/fristinit/" when the urls library gives nothing), the tab icons of
 * "/home/beforeFirstInit/", and the images the server hands out ("/static/..." PNGs drawn here).
 * Platform figures are computed from the users and the money they moved; the notices and banners
 * are this server's content, which a test can change.
 */
package com.my089.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class HomeApi extends Api {

    /** The notices, newest last: id, title, date, content. */
    public final List<Map<String, Object>> notices = new ArrayList<>();
    /** The home banners: title, img_i (image URL), url (link). */
    public final List<Map<String, Object>> banners = new ArrayList<>();
    /** The app version this server offers; "" offers none. */
    public String latestVersion = "";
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
        server.route("/home/fristinit/", this::init);
        server.route("/home/beforeFirstInit/", this::tabIcons);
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
        notice.put("date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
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

    private Object init(StandInServer.Call call) {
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
        Map<String, Object> init = new LinkedHashMap<>();
        init.put("verNo", latestVersion);
        init.put("ver_no", latestVersion);
        init.put("upgrade_type", latestVersion.isEmpty() ? "0" : "1");
        init.put("upgrade_hint", latestVersion.isEmpty() ? "" : "新版本 " + latestVersion);
        init.put("upgrade_style", "1");
        init.put("loading_url", latestVersion.isEmpty() ? "" : server.url() + "/static/app.apk");
        init.put("success_amount", invested.toPlainString());
        init.put("total_user", String.valueOf(store.users.size()));
        init.put("payTotal", String.valueOf(trades));
        Map<String, Object> latest = notices.isEmpty() ? null : notices.get(notices.size() - 1);
        init.put("affiche_id", latest == null ? "" : latest.get("id"));
        init.put("affiche_title", latest == null ? "" : latest.get("title"));
        init.put("affiche_createdate", latest == null ? "" : latest.get("date"));
        init.put("picture_url", banners);
        init.put("vipAmt", vipAmount);
        init.put("experienceGoldAmt", experienceGold);
        return init;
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
