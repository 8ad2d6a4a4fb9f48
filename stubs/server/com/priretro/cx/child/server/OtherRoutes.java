// Stand-in for the rest of the app server: version check, OSS upload credentials, feedback,
// the purse (price list, recharge orders) and payment of copyright orders (unpaid until paid),
// and the server's own image upload.
package com.priretro.cx.child.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priretro.cx.child.common.model.Account;
import com.priretro.cx.child.common.model.BalanceResponse;
import com.priretro.cx.child.common.model.StorageResponse;
import com.priretro.cx.child.main.model.BannerInfo;
import com.priretro.cx.child.main.model.BlockConfig;
import com.priretro.cx.child.main.model.HotResponse;
import com.priretro.cx.child.main.model.Song;
import com.priretro.cx.child.record.model.GetMusicNoParameterResponse;
import com.priretro.cx.child.record.model.OptimizeAccompanyResponse;
import com.priretro.cx.child.model.LastVersionInfo;
import com.priretro.cx.child.purse.model.OssResponse;
import com.priretro.cx.child.purse.model.WechatPayResponse;
import com.priretro.cx.child.purse.model.AlipayResponse;
import com.priretro.cx.child.purse.model.PriceModel;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static com.priretro.cx.child.server.StandInServer.GSON;
import com.priretro.cx.child.server.StandInServer.Order;
import com.priretro.cx.child.server.StandInServer.Req;
import com.priretro.cx.child.server.StandInServer.User;
import static com.priretro.cx.child.server.StandInServer.as;
import static com.priretro.cx.child.server.StandInServer.badRequest;
import static com.priretro.cx.child.server.StandInServer.fail;
import static com.priretro.cx.child.server.StandInServer.make;
import static com.priretro.cx.child.server.StandInServer.notFound;
import static com.priretro.cx.child.server.StandInServer.num;
import static com.priretro.cx.child.server.StandInServer.reqNum;
import static com.priretro.cx.child.server.StandInServer.reqStr;
import static com.priretro.cx.child.server.StandInServer.str;

/**
 * Registers handlers on the shared StandInServer for version, storage credentials, feedback,
 * purse, payment, upload, accompaniment, album, report and home-index routes, and these handlers
 * read and change the server's maps of files, orders, users, songs and albums. Recharge orders are
 * created in s.orders from a seed price and handed out with channel parameters. An order is marked
 * paid through s.markPaid once the client reports a successful result. Multipart uploads keep
 * their parts in memory by upload id until finish joins them, checks them against the MD5 and
 * stores the file.
 */
class OtherRoutes {

    private static final String[] DIRS = {null, "img", "audio", "video", "text"};

    private final StandInServer s;

    OtherRoutes(StandInServer server) {
        this.s = server;
    }

    void register() {
        s.route("POST", "/app/versionMgr/get", this::version);
        s.route("POST", "/app/oss/getOssData", this::ossData);
        s.route("POST", "/app/feedback/submit", this::feedback);
        s.route("POST", "/app/kid/v1/push/device/bind", req -> {
            req.user().pushToken = reqStr(req.body, "device_token");
            return null;
        });
        s.route("GET", "/app/kid/v1/price/list", this::priceList);
        s.route("GET", "/app/kid/v1/account/balance", this::balance);
        s.route("POST", "/app/kid/v1/order/alipay/create", this::alipayOrder);
        s.route("POST", "/app/kid/v1/order/wechat/create", this::wechatOrder);
        s.route("POST", "/app/wxPay/unifiedOrder", this::unifiedOrder);
        s.route("POST", "/app/wxPay/paySuccess", req -> paySuccess(req, "wechat"));
        s.route("POST", "/app/aliPay/paySuccess", req -> paySuccess(req, "alipay"));
        s.route("POST", "/app/kid/v1/upload/kgidc/img", this::uploadImage);
        s.route("GET", "/app/kid/v1/upload/multipart/status", req -> multipart(req, null, false));
        s.route("POST", "/app/kid/v1/upload/multipart/upload", req -> multipart(req, req.bytes, false));
        s.route("POST", "/app/kid/v1/upload/multipart/finish", req -> multipart(req, null, true));
        s.route("POST", "/app/audio/get_music_no_parameter", req -> music(req, null, false));
        s.route("POST", "/app/audio/generate_accompany", req -> music(req, null, true));
        s.route("POST", "/app/audio/hun_accompany", req -> music(req, uploaded(req.data(), "humMp3Key"), false));
        s.route("POST", "/app/audio/optimize_accompany", this::optimize);
        s.route("POST", "/app/kid/v1/album/buy", this::buyAlbum);
        s.route("POST", "/app/kid/v1/report/create", this::report);
        s.route("GET", "/app/kid/v1/index/v2", this::homeIndex);
    }

    // ----- music -----

    private String uploaded(JsonObject d, String key) {
        String k = reqStr(d, key);
        if (!s.files.containsKey(k)) {
            throw fail(40020, "音频文件不存在");
        }
        return k;
    }

    /**
     * GetMusicNoParameterResponse: an accompaniment of the wanted mood from the seed; a hummed
     * melody (hun_accompany) becomes the tune without melody; generate_accompany keeps the style
     * (when the mood has it), speed, key and rhythm asked for. Times are "mm:ss.xx": time_list
     * holds the part starts (index 1 ends the prelude), lrc_time_list one time a lyric line.
     */
    private Object music(Req req, String humKey, boolean generate) {
        JsonObject d = req.data();
        int mood = reqNum(d, "moodType");
        int gender = num(d, "genderVoice", 1);
        if (gender != 1 && gender != 2) {
            throw badRequest("genderVoice");
        }
        int style = generate ? reqNum(d, "style") : 0;
        List<JsonObject> fit = new ArrayList<>();
        List<JsonObject> sameStyle = new ArrayList<>();
        for (JsonObject a : s.seed.accompaniments) {
            if (num(a, "moodType", 0) == mood) {
                fit.add(a);
                if (num(a, "style", 0) == style) {
                    sameStyle.add(a);
                }
            }
        }
        if (fit.isEmpty()) {
            throw fail(40021, "没有该情绪的伴奏");
        }
        if (!sameStyle.isEmpty()) {
            fit = sameStyle;
        }
        JsonObject a = fit.get(s.random.nextInt(fit.size())).deepCopy();
        if (generate) {
            int speed = reqNum(d, "speed");
            if (speed < 40 || speed > 240) {
                throw badRequest("speed");
            }
            a.addProperty("speed", speed);
            a.addProperty("keySignature", reqStr(d, "keySignature"));
            a.addProperty("rhythmType", reqStr(d, "rhythmType"));
        }
        GetMusicNoParameterResponse r = make(GetMusicNoParameterResponse.class);
        r.mp3_file_key = str(a, "mp3Key");
        r.mp3_file_path = s.fileUrl(r.mp3_file_key);
        r.no_melody_file_key = humKey != null ? humKey : str(a, "noMelodyKey");
        r.no_melody_file_path = s.fileUrl(r.no_melody_file_key);
        r.rhythm_type = str(a, "rhythmType");
        r.speed = num(a, "speed", 90);
        r.style = num(a, "style", 1);
        r.style_name = str(a, "styleName");
        r.key_signature = str(a, "keySignature");
        r.key_signature_name = str(a, "keySignature") + "大调";
        r.sr = "44100";
        r.lrc_time_list = new ArrayList<>();
        r.time_list = new ArrayList<>();
        r.midi_list = new ArrayList<>();
        int bar = 60000 * 4 / Math.max(1, r.speed);
        for (int i = 0; i < 8; i++) {
            r.lrc_time_list.add(clock((2 + i) * bar));
        }
        r.time_list.add(clock(0));
        r.time_list.add(clock(2 * bar));
        r.time_list.add(clock(6 * bar));
        return r;
    }

    static String clock(int ms) {
        return String.format("%02d:%02d.%02d", ms / 60000, ms / 1000 % 60, ms % 1000 / 10);
    }

    /** OptimizeAccompanyResponse: the sung voice is kept as the mix (no audio mixing here). */
    private Object optimize(Req req) {
        User u = req.user();
        JsonObject d = req.data();
        String voice = uploaded(d, "voiceMp3Key");
        reqStr(d, "mp3FileKey");
        for (String k : new String[]{"accompanyVol", "humVol"}) {
            int vol = num(d, k, 50);
            if (vol < 0 || vol > 100) {
                throw badRequest(k);
            }
        }
        String mixKey = "audio/" + u.id + "_mix_" + s.nextId() + ".mp3";
        s.files.put(mixKey, s.files.get(voice));
        JsonObject r = new JsonObject();
        r.addProperty("accompany_key", str(d, "mp3FileKey"));
        r.addProperty("accompany_path", s.fileUrl(str(d, "mp3FileKey")));
        r.addProperty("mp3_file_key", mixKey);
        r.addProperty("mp3_file_path", s.fileUrl(mixKey));
        return as(r, OptimizeAccompanyResponse.class);
    }

    // ----- albums, reports, home -----

    private Object buyAlbum(Req req) {
        User u = req.user();
        StandInServer.AlbumRec a = s.albums.get(reqNum(req.body, "album_id"));
        if (a == null) {
            throw notFound("专辑");
        }
        if (a.price <= 0 || u.boughtAlbums.contains(a.id)) {
            throw fail(40030, "已购买");
        }
        if (u.kcoin < a.price) {
            throw fail(40031, "K币余额不足");
        }
        u.kcoin -= a.price;
        u.boughtAlbums.add(a.id);
        BalanceResponse r = make(BalanceResponse.class);
        r.kcoin = u.kcoin;
        return r;
    }

    private Object report(Req req) {
        User u = req.user();
        StandInServer.Report r = new StandInServer.Report();
        r.userId = u.id;
        r.type = reqNum(req.body, "report_type");
        r.objId = reqStr(req.body, "obj_id");
        r.reason = num(req.body, "reason", 0);
        r.des = str(req.body, "des");
        s.reports.add(r);
        System.out.println("[server] report of " + r.objId + " (type " + r.type + ") by user " + u.id);
        return null;
    }

    /** HotResponse: banners, block configs and the lists they name by key_name. */
    private Object homeIndex(Req req) {
        User viewer = req.caller();
        int size = Math.max(1, req.queryInt("page_size", 6));
        List<Song> all = new ArrayList<>();
        synchronized (s.songs) {
            for (StandInServer.SongRec sr : s.songs.values()) {
                all.add(ContentRoutes.song(s, sr));
            }
        }
        List<Song> latest = new ArrayList<>(all);
        java.util.Collections.reverse(latest);
        List<Song> popular = new ArrayList<>(all);
        popular.sort((x, y) -> Long.compare(y.listen_cnt, x.listen_cnt));
        HotResponse hot = make(HotResponse.class);
        hot.rec_songs = new ArrayList<>(popular.subList(0, Math.min(size, popular.size())));
        hot.latest_songs = new ArrayList<>(latest.subList(0, Math.min(size, latest.size())));
        hot.field_songs = new ArrayList<>(all.subList(0, Math.min(size, all.size())));
        hot.field_name = "全部故事";
        hot.rec_albums = new ArrayList<>();
        hot.banners = new ArrayList<>();
        synchronized (s.albums) {
            for (StandInServer.AlbumRec a : s.albums.values()) {
                hot.rec_albums.add(ContentRoutes.album(s, a, viewer));
                BannerInfo b = make(BannerInfo.class);
                b.img_url = s.fileUrl(a.img);
                b.e_name = a.name;
                b.jump_type = 1;
                b.content = make(BannerInfo.ContentBean.class);
                // The album's page is served here, not by the portal host the app names.
                String page = "page/album_" + a.id + ".html";
                s.files.put(page, ("<html><body><h1>" + a.name + "</h1><p>" + a.desc + "</p></body></html>")
                        .getBytes(java.nio.charset.StandardCharsets.UTF_8));
                b.content.click = s.fileUrl(page);
                hot.banners.add(b);
            }
        }
        hot.rec_accounts = new ArrayList<>();
        for (User u : s.users.values()) {
            if (viewer == null || u.id != viewer.id) {
                Account acc = make(Account.class);
                acc.account_id = u.id;
                acc.nickname = u.nickname;
                acc.img_url = s.fileUrl(u.userIco);
                acc.veri_title = u.veriTitle;
                acc.good_at = new ArrayList<>(u.tags);
                hot.rec_accounts.add(acc);
            }
        }
        hot.configs = new ArrayList<>();
        String[][] blocks = {{"rec_songs", "1", "热门故事"}, {"rec_albums", "2", "精选专辑"}, {"rec_accounts", "3", "推荐主播"},
                {"latest_songs", "4", "最新上架"}};
        for (String[] b : blocks) {
            BlockConfig c = make(BlockConfig.class);
            c.key_name = b[0];
            c.type = Integer.parseInt(b[1]);
            c.field_name = b[2];
            c.is_show = 1;
            c.size = size;
            c.field_classes_id = new java.util.HashMap<>();
            hot.configs.add(c);
        }
        return hot;
    }

    /** LastVersionInfo: version, description, forceUpdate (1 = must), downloadUrl. */
    private Object version(Req req) {
        if (num(req.data(), "appType", 2) != 2) {
            throw badRequest("appType");
        }
        JsonObject v = s.seed.version.deepCopy();
        v.addProperty("downloadUrl", s.fileUrl(str(v, "downloadUrl")));
        return as(v, LastVersionInfo.class);
    }

    /** OssResponse: STS credentials, this server as endpoint, the bucket and the dir for the type. */
    private Object ossData(Req req) {
        User u = req.user();
        int type = reqNum(req.data(), "fileType");
        if (type < 1 || type >= DIRS.length) {
            throw badRequest("fileType");
        }
        JsonObject r = new JsonObject();
        r.addProperty("endpoint", s.ossEndpoint());
        r.addProperty("bucket", StandInServer.BUCKET);
        r.addProperty("dir", DIRS[type]);
        r.addProperty("accessKeyId", "STS." + u.id);
        // Real Alibaba Cloud STS credentials are issued by the STS service, which OSS then
        // verifies; here the key id is just "STS." plus the user id, and the secret and token are
        // random UUIDs.
        r.addProperty("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        r.addProperty("securityToken", UUID.randomUUID().toString());
        return as(r, OssResponse.class);
    }

    private Object feedback(Req req) {
        User u = req.caller();
        JsonObject d = req.data();
        String content = reqStr(d, "content");
        if (content.length() > 1000) {
            throw fail(40010, "反馈内容过长");
        }
        JsonObject f = new JsonObject();
        f.addProperty("userId", u == null ? 0 : u.id);
        f.addProperty("content", content);
        f.addProperty("contactInfo", str(d, "contactInfo"));
        f.addProperty("uploadImg", s.fileUrl(str(d, "uploadImg")));
        f.addProperty("createTime", StandInServer.now());
        s.feedback.add(f);
        System.out.println("[server] feedback: " + f);
        return null;
    }

    // ----- purse -----

    private Object balance(Req req) {
        BalanceResponse r = make(BalanceResponse.class);
        r.kcoin = req.user().kcoin;
        return r;
    }

    private Object priceList(Req req) {
        JsonObject r = new JsonObject();
        r.addProperty("kcoin", req.caller() == null ? 0 : req.caller().kcoin);
        r.addProperty("desc", str(s.seed.prices, "desc"));
        // The prices go out as the seed has them, so a fractional unit cost reaches the app.
        r.add("price_list", s.seed.prices.getAsJsonArray("price_list"));
        return r;
    }

    private PriceModel price(String priceId) {
        for (JsonElement e : s.seed.prices.getAsJsonArray("price_list")) {
            PriceModel p = GSON.fromJson(e, PriceModel.class);
            if (p.getPrice_id().equals(priceId)) {
                return p;
            }
        }
        throw notFound("价格");
    }

    private Order rechargeOrder(Req req) {
        User u = req.user();
        PriceModel p = price(reqStr(req.body, "price_id"));
        Order o = new Order();
        o.orderSn = "RC" + System.currentTimeMillis() + (100 + s.random.nextInt(900));
        o.userId = u.id;
        o.categories = "";
        o.price = (int) p.getTotal_fee();
        o.name = p.getTotal() + "K币";
        s.orders.put(o.orderSn, o);
        return o;
    }

    private Object alipayOrder(Req req) {
        Order o = rechargeOrder(req);
        AlipayResponse r = make(AlipayResponse.class);
        // A real Alipay app-payment order string carries app and method fields and a signature;
        // this stub sends only out_trade_no, total_fee and subject, unsigned.
        r.request_params = "out_trade_no=" + o.orderSn + "&total_fee=" + o.price + "&subject=" + o.name;
        r.result = o.orderSn;
        return r;
    }

    private Object wechatOrder(Req req) {
        return wechatParams(rechargeOrder(req));
    }

    /** WechatPayResponse: the parameters of a WeChat PayReq. */
    private WechatPayResponse wechatParams(Order o) {
        JsonObject r = new JsonObject();
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String prepay = "wx" + o.orderSn;
        r.addProperty("appid", "wx-stand-in-app");
        r.addProperty("partnerid", "1900000109");
        r.addProperty("prepayid", prepay);
        r.addProperty("package", "Sign=WXPay");
        r.addProperty("noncestr", nonce);
        r.addProperty("timestamp", timestamp);
        // WeChat Pay signs a PayReq over all its sorted key=value pairs plus the merchant's API
        // key; this stub hashes only the prepay id, nonce and timestamp, next to a fixed appid and
        // partnerid.
        r.addProperty("sign", md5(prepay + nonce + timestamp));
        return as(r, WechatPayResponse.class);
    }

    private Order ownOrder(User u, String orderSn) {
        Order o = s.orders.get(orderSn);
        if (o == null || o.userId != u.id) {
            throw notFound("订单");
        }
        return o;
    }

    private Object unifiedOrder(Req req) {
        User u = req.user();
        Order o = ownOrder(u, reqStr(req.data(), "orderSn"));
        if (o.paid) {
            throw fail(50001, "订单已支付");
        }
        return wechatParams(o);
    }

    /**
     * The client reports a payment; as the real server would ask the payment service, only a
     * successful result (WeChat errCode 0, Alipay resultStatus 9000) pays the order.
     */
    private Object paySuccess(Req req, String channel) {
        User u = req.user();
        JsonObject d = req.data();
        Order o = ownOrder(u, reqStr(d, "orderSn"));
        if (o.paid) {
            return null;
        }
        JsonElement result = d.get("payResultData");
        if (result != null && result.isJsonPrimitive()) {
            try {
                result = new JsonParser().parse(result.getAsString());
            } catch (RuntimeException e) {
                throw badRequest("payResultData");
            }
        }
        JsonObject r = result != null && result.isJsonObject() ? result.getAsJsonObject() : new JsonObject();
        boolean ok = channel.equals("wechat") ? "0".equals(str(r, "errCode")) : "9000".equals(str(r, "resultStatus"));
        if (!ok) {
            throw fail(50002, "支付未完成");
        }
        s.markPaid(o, channel);
        return null;
    }

    private Object uploadImage(Req req) {
        User u = req.user();
        if (req.bytes.length == 0) {
            throw badRequest("body");
        }
        String ext = req.headers.get("extname");
        String key = "img/" + u.id + "_" + UUID.randomUUID().toString().replace("-", "") + "." + (ext == null ? "jpg" : ext);
        s.files.put(key, req.bytes);
        StorageResponse r = make(StorageResponse.class);
        r.uri = key;
        r.url = s.fileUrl(key);
        r.thumb_uri = key;
        r.thumb_url = r.url;
        JsonObject o = StandInServer.tree(r);
        try {
            o.addProperty("Content_MD5", Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(req.bytes)));
        } catch (Exception ignored) {
            // MD5 is always there
        }
        return o;
    }

    /** Parts of unfinished multipart uploads by upload id (part number -> bytes); the id names the file MD5. */
    private final Map<String, TreeMap<Integer, byte[]>> parts = new ConcurrentHashMap<>();
    private final Map<String, String> uploadMd5s = new ConcurrentHashMap<>();

    /**
     * kid/v1/upload/multipart (headers Content-MD5, extName, uploadId, partnumber): status gives the
     * upload id and the parts received in a row (is_finish 1 once the file is stored); upload stores
     * one part; finish joins the parts, checks them against the MD5 and stores the file: StorageResponse.
     */
    private Object multipart(Req req, byte[] part, boolean finish) {
        User u = req.user();
        String md5 = req.headers.get("content-md5");
        String ext = req.headers.get("extname");
        if (md5 == null || md5.isEmpty()) {
            throw badRequest("Content-MD5");
        }
        String key = "audio/" + md5.toLowerCase() + "." + (ext == null ? "mp3" : ext);
        String uploadId = req.headers.get("uploadid");
        if (uploadId == null || uploadId.isEmpty()) {
            uploadId = UUID.randomUUID().toString().replace("-", "");
            uploadMd5s.put(uploadId, md5);
            parts.put(uploadId, new TreeMap<Integer, byte[]>());
        } else if (!md5.equals(uploadMd5s.get(uploadId))) {
            throw fail(40030, "上传任务不存在");
        }
        TreeMap<Integer, byte[]> got = parts.get(uploadId);
        if (part != null) {
            String number = req.headers.get("partnumber");
            int n = number != null && number.matches("\\d{1,5}") ? Integer.parseInt(number) : 0;
            if (n < 1 || part.length == 0) {
                throw badRequest("partnumber");
            }
            got.put(n, part);
        }
        if (finish && !s.files.containsKey(key)) {
            java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
            int n = 0;
            for (Map.Entry<Integer, byte[]> e : got.entrySet()) {
                if (e.getKey() != ++n) {
                    throw fail(40031, "分片不完整");
                }
                all.write(e.getValue(), 0, e.getValue().length);
            }
            byte[] bytes = all.toByteArray();
            try {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                    hex.append(String.format("%02x", b));
                }
                if (!hex.toString().equalsIgnoreCase(md5)) {
                    throw fail(40032, "文件校验失败");
                }
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            s.files.put(key, bytes);
            parts.remove(uploadId);
        }
        if (finish) {
            StorageResponse r = make(StorageResponse.class);
            r.uri = key;
            r.url = s.fileUrl(key);
            return r;
        }
        JsonObject status = new JsonObject();
        status.addProperty("upload_id", uploadId);
        status.addProperty("is_finish", s.files.containsKey(key) ? 1 : 0);
        status.addProperty("part_size", 2 * 1024 * 1024);
        int done = 0;
        while (got != null && got.containsKey(done + 1)) {
            done++;
        }
        status.addProperty("partnumber", done);
        return status;
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
