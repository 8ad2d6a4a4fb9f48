// Stand-in for the app server's account side: SMS codes, register, log in / out, password reset,
// profiles and stats, follows and fans, real-name verification.
package com.priretro.cx.child.server;

import com.google.gson.JsonObject;
import com.priretro.cx.child.common.model.Account;
import com.priretro.cx.child.common.model.UserInfoResponse;
import com.priretro.cx.child.entry.entity.LoginResponse;
import com.priretro.cx.child.entry.entity.UserInfomation;
import com.priretro.cx.child.main.model.UserDetailInfo;
import com.priretro.cx.child.main.model.Song;
import com.priretro.cx.child.main.model.UserListResponse;
import com.priretro.cx.child.personal.model.FollowListResponse;
import com.priretro.cx.child.personal.model.HomePageResponse;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import com.priretro.cx.child.server.StandInServer.Req;
import com.priretro.cx.child.server.StandInServer.User;
import static com.priretro.cx.child.server.StandInServer.as;
import static com.priretro.cx.child.server.StandInServer.fail;
import static com.priretro.cx.child.server.StandInServer.make;
import static com.priretro.cx.child.server.StandInServer.notFound;
import static com.priretro.cx.child.server.StandInServer.num;
import static com.priretro.cx.child.server.StandInServer.reqNum;
import static com.priretro.cx.child.server.StandInServer.reqStr;
import static com.priretro.cx.child.server.StandInServer.str;

class AccountRoutes {

    // The keys the app's DesUtil (DES/CBC, hex) and DesEncryptUtils (DESede/ECB, base64) use.
    private static final String DES_KEY = "CHANGEME";
    private static final String DES_IV = "sleephss";
    private static final String DESEDE_KEY = "REPLACE_WITH_YOUR_DESEDE_KEY_HERE";

    private final StandInServer s;
    /** Users who proved their phone through findBackPwd and may set a password once. */
    private final Set<Integer> resetAllowed = ConcurrentHashMap.newKeySet();

    AccountRoutes(StandInServer server) {
        this.s = server;
    }

    void register() {
        s.route("POST", "/app/smsCode/send", this::sendSms);
        s.route("POST", "/app/loginWithPwd", this::loginWithPwd);
        s.route("POST", "/app/loginWithCode", this::loginWithCode);
        s.route("POST", "/app/logout", this::logout);
        s.route("POST", "/app/user/findBackPwd", this::findBackPwd);
        s.route("POST", "/app/user/setPwdWithoutLogin", this::setPwdWithoutLogin);
        s.route("POST", "/app/kid/v1/register/tel", this::registerByPhone);
        s.route("POST", "/app/kid/v1/account/password/reset", this::resetPassword);
        s.route("POST", "/app/user/get", this::userDetail);
        s.route("POST", "/app/user/getStatInfo", this::statInfo);
        s.route("POST", "/app/user/saveUserInfo", this::saveUserInfo);
        s.route("POST", "/app/kid/v1/account/modify", this::modifyAccount);
        s.route("GET", "/app/kid/v1/account", this::homePage);
        s.route("GET", "/app/kid/v1/account/rec/list", this::recommended);
        s.route("POST", "/app/follow/add", req -> follow(req.user(), reqNum(req.data(), "followId"), true));
        s.route("POST", "/app/follow/cancel", req -> follow(req.user(), reqNum(req.data(), "followId"), false));
        s.route("POST", "/app/follow/fansList", req -> followList(req, true));
        s.route("POST", "/app/follow/followList", req -> followList(req, false));
        s.route("POST", "/app/kid/v1/account/attention", req -> follow(req.user(), reqNum(req.body, "pub_account_id"), true));
        s.route("DELETE", "/app/kid/v1/account/attention", req -> follow(req.user(), req.queryInt("pub_account_id", 0), false));
        s.route("POST", "/app/userAuthentication/get", this::authInfo);
        s.route("POST", "/app/userAuthentication/getVerifyToken", this::verifyToken);
        s.route("POST", "/app/userAuthentication/verifySuccess", this::verifySuccess);
    }

    // ----- SMS, login, register, passwords -----

    private Object sendSms(Req req) {
        String phone = reqStr(req.data(), "mobile");
        if (!phone.matches("^1\\d{10}$")) {
            throw fail(10010, "手机号格式不正确");
        }
        String code = String.format("%06d", s.random.nextInt(1000000));
        s.smsCodes.put(phone, code);
        System.out.println("[server] SMS to " + phone + ": 验证码 " + code);
        return null;
    }

    private void checkCode(String phone, String code) {
        String sent = s.smsCodes.get(phone);
        if (sent == null || !sent.equals(code == null ? null : code.trim())) {
            throw fail(10011, "验证码错误");
        }
        s.smsCodes.remove(phone);
    }

    private User known(String phone) {
        User u = s.byPhone(phone);
        if (u == null) {
            throw fail(10012, "该手机号未注册");
        }
        return u;
    }

    private Object loginWithPwd(Req req) {
        JsonObject d = req.data();
        User u = known(reqStr(d, "userName"));
        String pwd = desede(reqStr(d, "password"));
        if (pwd == null || !pwd.equals(u.password)) {
            throw fail(10013, "密码错误");
        }
        return login(u);
    }

    private Object loginWithCode(Req req) {
        JsonObject d = req.data();
        String phone = reqStr(d, "mobile");
        User u = known(phone);
        checkCode(phone, reqStr(d, "smsCode"));
        return login(u);
    }

    private Object logout(Req req) {
        req.user();
        s.tokens.remove(req.token());
        return null;
    }

    private Object findBackPwd(Req req) {
        JsonObject d = req.data();
        String phone = reqStr(d, "mobile");
        User u = known(phone);
        checkCode(phone, reqStr(d, "smsCode"));
        resetAllowed.add(u.id);
        UserInfoResponse info = make(UserInfoResponse.class);
        info.id = String.valueOf(u.id);
        return info;
    }

    private Object setPwdWithoutLogin(Req req) {
        JsonObject d = req.data();
        int userId = reqNum(d, "userId");
        User u = s.users.get(userId);
        if (u == null || !resetAllowed.remove(userId)) {
            throw fail(10014, "请先验证手机号");
        }
        u.password = newPassword(desede(reqStr(d, "newPassword")));
        return login(u);
    }

    private Object registerByPhone(Req req) {
        JsonObject b = req.body;
        String phone = reqStr(b, "contact");
        if (s.byPhone(phone) != null) {
            throw fail(10015, "该手机号已注册");
        }
        String pwd = newPassword(desede(reqStr(b, "password")));
        checkCode(phone, reqStr(b, "check_code"));
        User u = new User();
        u.id = s.nextId();
        u.phone = phone;
        u.password = pwd;
        u.nickname = "小创作家" + phone.substring(phone.length() - 4);
        u.level = 1;
        u.birthday = "2015-01-01";
        u.briefIntr = "";
        s.users.put(u.id, u);
        System.out.println("[server] registered " + phone + " as user " + u.id);
        return login(u);
    }

    private Object resetPassword(Req req) {
        JsonObject b = req.body;
        String phone = reqStr(b, "contact");
        User u = known(phone);
        String pwd = newPassword(desHex(reqStr(b, "password")));
        checkCode(phone, reqStr(b, "check_code"));
        u.password = pwd;
        return login(u);
    }

    private static String newPassword(String pwd) {
        if (pwd == null) {
            throw fail(10016, "密码无法解析");
        }
        if (!pwd.matches("^[\\x21-\\x7e]{6,16}$")) {
            throw fail(10017, "密码须为6-16位字母、数字或符号");
        }
        return pwd;
    }

    private Object login(User u) {
        return as(loginJson(u), LoginResponse.class);
    }

    /** LoginResponse: {userInfo: UserInfomation, tokenInfo: UserToken}. */
    private JsonObject loginJson(User u) {
        String token = s.newToken(u);
        JsonObject info = new JsonObject();
        info.addProperty("id", String.valueOf(u.id));
        info.addProperty("userId", String.valueOf(u.id));
        info.addProperty("userName", u.nickname);
        info.addProperty("userIco", s.fileUrl(u.userIco));
        info.addProperty("userType", u.userType);
        info.addProperty("token", token);
        JsonObject tokenInfo = new JsonObject();
        tokenInfo.addProperty("userId", String.valueOf(u.id));
        tokenInfo.addProperty("token", token);
        JsonObject r = new JsonObject();
        r.add("userInfo", info);
        r.add("tokenInfo", tokenInfo);
        return r;
    }

    static String desede(String base64) {
        try {
            Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede")
                    .generateSecret(new DESedeKeySpec(DESEDE_KEY.getBytes(StandardCharsets.UTF_8))));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static String desHex(String hex) {
        try {
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))),
                    new IvParameterSpec(DES_IV.getBytes(StandardCharsets.UTF_8)));
            return new String(c.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // ----- profiles -----

    private User target(Req req, JsonObject d, String key) {
        String id = str(d, key);
        if (id == null || id.isEmpty()) {
            id = str(d, "");
        }
        if (id == null || id.isEmpty()) {
            return req.user();
        }
        User u;
        try {
            u = s.users.get((int) Double.parseDouble(id));
        } catch (NumberFormatException e) {
            throw StandInServer.badRequest(key);
        }
        if (u == null) {
            throw notFound("用户");
        }
        return u;
    }

    /** UserDetailInfo: {userInfo: UserInfoBean, statInfo: StatInfoBean}. */
    private Object userDetail(Req req) {
        User u = target(req, req.data(), "id");
        JsonObject info = new JsonObject();
        info.addProperty("id", u.id);
        info.addProperty("nickname", u.nickname);
        info.addProperty("userName", u.nickname);
        info.addProperty("userIco", s.fileUrl(u.userIco));
        info.addProperty("gender", u.gender);
        info.addProperty("userType", u.userType);
        info.addProperty("isAuth", "1".equals(u.authStatus) ? 1 : 0);
        info.addProperty("level", u.level);
        info.addProperty("briefIntr", u.briefIntr);
        info.addProperty("birthday", u.birthday == null ? null : u.birthday + " 00:00:00");
        User viewer = req.caller();
        info.addProperty("isFollow", viewer != null && viewer.follows.contains(u.id) ? 1 : 0);
        JsonObject detail = new JsonObject();
        detail.add("userInfo", info);
        detail.add("statInfo", stats(u));
        return as(detail, UserDetailInfo.class);
    }

    private Object statInfo(Req req) {
        return stats(target(req, req.data(), "userId"));
    }

    private JsonObject stats(User u) {
        int comments = 0;
        int favours = 0;
        int worksNum = 0;
        synchronized (s.works) {
            for (StandInServer.Work w : s.works.values()) {
                if (w.ownerId == u.id) {
                    worksNum++;
                    favours += w.favours.size();
                    for (StandInServer.Comment c : s.comments) {
                        if (c.worksId == w.id) {
                            comments++;
                        }
                    }
                }
            }
        }
        JsonObject st = new JsonObject();
        st.addProperty("userId", u.id);
        st.addProperty("receiveCommentNum", comments);
        st.addProperty("receiveFavourNum", favours);
        st.addProperty("fansNum", fans(u.id));
        st.addProperty("followNum", u.follows.size());
        st.addProperty("worksNum", worksNum);
        return st;
    }

    private int fans(int userId) {
        int n = 0;
        for (User other : s.users.values()) {
            if (other.follows.contains(userId)) {
                n++;
            }
        }
        return n;
    }

    private Object saveUserInfo(Req req) {
        User u = req.user();
        JsonObject d = req.data();
        String nickname = str(d, "nickname");
        if (nickname != null) {
            if (nickname.trim().isEmpty() || nickname.length() > 20) {
                throw fail(10020, "昵称须为1-20个字");
            }
            u.nickname = nickname.trim();
        }
        String birthday = str(d, "birthday");
        if (birthday != null && !birthday.isEmpty()) {
            if (!birthday.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
                throw StandInServer.badRequest("birthday");
            }
            u.birthday = birthday.substring(0, 10);
        }
        if (str(d, "briefIntr") != null) {
            u.briefIntr = str(d, "briefIntr");
        }
        int gender = num(d, "gender", u.gender);
        if (gender < 0 || gender > 2) {
            throw StandInServer.badRequest("gender");
        }
        u.gender = gender;
        String ico = str(d, "userIco");
        if (ico != null && !ico.isEmpty()) {
            // The profile screen sends back the URL it was given when the picture is unchanged.
            u.userIco = s.fileKey(ico);
        }
        JsonObject info = loginJson(u).getAsJsonObject("userInfo");
        s.tokens.remove(info.get("token").getAsString());
        info.addProperty("token", req.token());
        return as(info, UserInfomation.class);
    }

    private Object modifyAccount(Req req) {
        User u = req.user();
        String nickname = str(req.body, "nickname");
        if (nickname != null) {
            if (nickname.trim().isEmpty() || nickname.length() > 20) {
                throw fail(10020, "昵称须为1-20个字");
            }
            u.nickname = nickname.trim();
        }
        String img = str(req.body, "img_uri");
        if (img != null && !img.isEmpty()) {
            u.userIco = s.fileKey(img);
        }
        return null;
    }

    /** kid/v1/account?account_id: HomePageResponse with the user's songs and albums. */
    private Object homePage(Req req) {
        User u = s.users.get(req.queryInt("account_id", 0));
        if (u == null) {
            throw notFound("用户");
        }
        User viewer = req.caller();
        HomePageResponse r = make(HomePageResponse.class);
        r.image_url = s.fileUrl(u.userIco);
        r.nickname = u.nickname;
        r.desc = u.briefIntr;
        r.veri_title = u.veriTitle;
        r.fans_count = fans(u.id);
        r.is_attention = viewer != null && viewer.follows.contains(u.id) ? 1 : 0;
        r.type = u.userType;
        r.tags = new ArrayList<>(u.tags);
        List<Song> songList = new ArrayList<>();
        synchronized (s.songs) {
            for (StandInServer.SongRec sr : s.songs.values()) {
                if (sr.ownerId == u.id) {
                    songList.add(ContentRoutes.song(s, sr));
                }
            }
        }
        r.song_cnt = songList.size();
        int pageSize = Math.max(1, req.queryInt("page_size", 20));
        r.song_list = new ArrayList<>(songList.subList(0, Math.min(pageSize, songList.size())));
        r.album_list = new ArrayList<>();
        synchronized (s.albums) {
            for (StandInServer.AlbumRec a : s.albums.values()) {
                if (a.ownerId == u.id) {
                    r.album_list.add(ContentRoutes.album(s, a, viewer));
                }
            }
        }
        r.album_cnt = r.album_list.size();
        return r;
    }

    private Object recommended(Req req) {
        User viewer = req.caller();
        List<Account> all = new ArrayList<>();
        for (User u : s.users.values()) {
            if (viewer != null && u.id == viewer.id) {
                continue;
            }
            Account a = make(Account.class);
            a.account_id = u.id;
            a.nickname = u.nickname;
            a.img_url = s.fileUrl(u.userIco);
            a.veri_title = u.veriTitle;
            a.good_at = new ArrayList<>(u.tags);
            all.add(a);
        }
        UserListResponse r = make(UserListResponse.class);
        r.account_list = StandInServer.slice(all, req);
        return r;
    }

    private Object follow(User u, int otherId, boolean add) {
        if (!s.users.containsKey(otherId)) {
            throw notFound("用户");
        }
        if (otherId == u.id) {
            throw fail(10030, "不能关注自己");
        }
        if (add) {
            if (!u.follows.add(otherId)) {
                throw fail(10031, "已关注");
            }
        } else if (!u.follows.remove(otherId)) {
            throw fail(10032, "未关注");
        }
        return null;
    }

    /** FollowListResponse: a page of OwnerBean, the fans of data.userId or those it follows (isFollow as the caller sees them). */
    private Object followList(Req req, boolean fans) {
        JsonObject d = req.data();
        User u = target(req, d, "userId");
        User viewer = req.caller();
        ContentRoutes content = new ContentRoutes(s);
        List<JsonObject> list = new ArrayList<>();
        for (User other : s.users.values()) {
            if (fans ? other.follows.contains(u.id) : u.follows.contains(other.id)) {
                list.add(content.owner(other.id, viewer));
            }
        }
        return as(StandInServer.page(list, d), FollowListResponse.class);
    }

    // ----- real name -----

    private Object authInfo(Req req) {
        User u = req.user();
        if (!"1".equals(u.authStatus)) {
            throw fail(20001, "0".equals(u.authStatus) ? "实名认证审核中" : "未实名认证");
        }
        JsonObject r = new JsonObject();
        r.addProperty("userId", u.id);
        r.addProperty("status", u.authStatus);
        r.addProperty("ticketId", u.ticketId);
        return r;
    }

    private Object verifyToken(Req req) {
        User u = req.user();
        u.ticketId = UUID.randomUUID().toString();
        JsonObject r = new JsonObject();
        r.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        r.addProperty("ticketId", u.ticketId);
        r.addProperty("biz", "child-realname");
        return r;
    }

    private Object verifySuccess(Req req) {
        User u = req.user();
        JsonObject d = req.data();
        String status = reqStr(d, "statusCode");
        if (!status.matches("-1|0|1|2")) {
            throw StandInServer.badRequest("statusCode");
        }
        String ticket = str(d, "ticketId");
        if (u.ticketId == null || !u.ticketId.equals(ticket)) {
            throw fail(20002, "认证票据无效");
        }
        u.authStatus = status;
        System.out.println("[server] real-name status of user " + u.id + ": " + status);
        return null;
    }
}
