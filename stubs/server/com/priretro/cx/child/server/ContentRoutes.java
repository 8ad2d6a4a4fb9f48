// Stand-in for the app server's content side: works and drafts (save, release, delete, likes,
// shares, comments), MVs, copyright categories and registration orders, lyric generation and
// suggestions, and the kid/v1 songs, albums and album subscriptions.
package com.priretro.cx.child.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.priretro.cx.child.common.model.Album;
import com.priretro.cx.child.main.model.AlbumDetailResponse;
import com.priretro.cx.child.main.model.AlbumListResponse;
import com.priretro.cx.child.main.model.LyricBean;
import com.priretro.cx.child.main.model.MvListResponse;
import com.priretro.cx.child.main.model.MySingListInfo;
import com.priretro.cx.child.main.model.NewWorksListResponse;
import com.priretro.cx.child.main.model.OwnerBean;
import com.priretro.cx.child.main.model.Song;
import com.priretro.cx.child.main.model.StoryListResponse;
import com.priretro.cx.child.main.model.TuneBean;
import com.priretro.cx.child.main.model.Type;
import com.priretro.cx.child.main.model.TypeWrapper;
import com.priretro.cx.child.main.model.WorkCommentResponse;
import com.priretro.cx.child.main.model.WorkRegisterInfo;
import com.priretro.cx.child.personal.like.MyLikeListInfo;
import com.priretro.cx.child.record.model.ApplyWorksRegisterResponse;
import com.priretro.cx.child.record.model.CreationLyricResponse;
import com.priretro.cx.child.record.model.WorksSettingDataResponse;
import com.priretro.cx.child.search.model.SearchResponse;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import com.priretro.cx.child.server.StandInServer.AlbumRec;
import com.priretro.cx.child.server.StandInServer.Category;
import com.priretro.cx.child.server.StandInServer.Comment;
import static com.priretro.cx.child.server.StandInServer.GSON;
import com.priretro.cx.child.server.StandInServer.Mv;
import com.priretro.cx.child.server.StandInServer.Order;
import com.priretro.cx.child.server.StandInServer.Req;
import com.priretro.cx.child.server.StandInServer.SongRec;
import com.priretro.cx.child.server.StandInServer.User;
import com.priretro.cx.child.server.StandInServer.Work;
import static com.priretro.cx.child.server.StandInServer.as;
import static com.priretro.cx.child.server.StandInServer.badRequest;
import static com.priretro.cx.child.server.StandInServer.fail;
import static com.priretro.cx.child.server.StandInServer.make;
import static com.priretro.cx.child.server.StandInServer.notFound;
import static com.priretro.cx.child.server.StandInServer.num;
import static com.priretro.cx.child.server.StandInServer.page;
import static com.priretro.cx.child.server.StandInServer.reqNum;
import static com.priretro.cx.child.server.StandInServer.reqStr;
import static com.priretro.cx.child.server.StandInServer.slice;
import static com.priretro.cx.child.server.StandInServer.str;
import static com.priretro.cx.child.server.StandInServer.tree;

class ContentRoutes {

    private static final String[] TUNE_STRINGS = {"instrumentSymbol", "lrcTimeList", "rhythmType", "sr", "timeList",
            "accompanyMp3Key", "voiceMp3Key", "noMelodyFileKey", "noMelodyFileUrl"};
    private static final String[] TUNE_INTS = {"genderVoice", "moodType", "songType", "speed", "style"};

    private final StandInServer s;

    ContentRoutes(StandInServer server) {
        this.s = server;
    }

    void register() {
        s.route("POST", "/app/works/query", this::queryWorks);
        s.route("POST", "/app/works/myWorks", this::myWorks);
        s.route("POST", "/app/works/info", req -> record(visibleWork(req, idOf(req.data(), "id")), req.caller()));
        s.route("POST", "/app/works/saveWorks", this::saveWorks);
        s.route("POST", "/app/works/release", this::releaseWork);
        s.route("POST", "/app/works/delete", this::deleteWork);
        s.route("POST", "/app/works/favour", req -> favour(req, true));
        s.route("POST", "/app/works/cancelFavour", req -> favour(req, false));
        s.route("POST", "/app/works/share", this::share);
        s.route("POST", "/app/works/getCommentByWorks", this::comments);
        s.route("POST", "/app/works/comment", this::comment);
        s.route("POST", "/app/works/receivedComments", this::receivedComments);
        s.route("POST", "/app/works/receivedFavours", req -> favours(req, true));
        s.route("POST", "/app/works/myFavours", req -> favours(req, false));
        s.route("POST", "/app/works/worksSettingData", this::settingData);
        s.route("POST", "/app/search", this::searchApp);
        s.route("GET", "/app/kid/v1/song/search", this::searchSongs);
        s.route("GET", "/app/kid/v1/album/search", this::searchAlbums);
        s.route("POST", "/app/worksCategory/queryList", this::categories);
        s.route("POST", "/app/worksRegister/apply", this::applyRegister);
        s.route("POST", "/app/worksRegister/get", this::registerInfo);
        s.route("POST", "/app/userMv/query", this::queryMvs);
        s.route("POST", "/app/userMv/myMv", this::myMvs);
        s.route("POST", "/app/userMv/get", req -> mvRecord(mv(idOf(req.data(), "id")), req.caller()));
        s.route("POST", "/app/userMv/add", this::addMv);
        s.route("POST", "/app/userMv/delete", this::deleteMv);
        s.route("POST", "/app/lyric/creationLyric", this::creationLyric);
        s.route("POST", "/app/knowledgeGraph/associationSentences", req -> suggest(req, "sentences"));
        s.route("POST", "/app/knowledgeGraph/associationWords", req -> suggest(req, "words"));
        s.route("POST", "/app/knowledgeGraph/rhymeWords", req -> suggest(req, "rhymes"));
        s.route("GET", "/app/kid/v1/song/list", this::songList);
        s.route("GET", "/app/kid/v1/album/list", this::albumList);
        s.route("GET", "/app/kid/v1/album/info", this::albumInfo);
        s.route("GET", "/app/kid/v1/album/my", this::myAlbums);
        s.route("POST", "/app/kid/v1/subscribe/album", req -> subscribe(req.user(), reqNum(req.body, "album_id"), true));
        s.route("DELETE", "/app/kid/v1/subscribe/album", req -> subscribe(req.user(), req.queryInt("album_id", 0), false));
        s.route("GET", "/app/kid/v1/subscribe/album/list", this::subscribedAlbums);
        s.route("POST", "/app/kid/v1/album/add", this::addAlbum);
        s.route("POST", "/app/kid/v1/song/add", this::addSong);
    }

    // ----- models -----

    /** OwnerBean of a user, as seen by the viewer (plus userType and level). */
    JsonObject owner(int userId, User viewer) {
        User u = s.users.get(userId);
        OwnerBean o = make(OwnerBean.class);
        o.id = userId;
        o.isFollow = viewer != null && viewer.follows.contains(userId) ? 1 : 0;
        if (u == null) {
            return tree(o);
        }
        o.nickname = u.nickname;
        o.userIco = s.fileUrl(u.userIco);
        o.gender = u.gender;
        JsonObject t = tree(o);
        t.addProperty("userType", u.userType);
        t.addProperty("level", u.level);
        return t;
    }

    private JsonObject tune(Work w) {
        JsonObject t = w.tune;
        TuneBean tb = make(TuneBean.class);
        tb.id = w.tuneId;
        tb.worksId = w.id;
        tb.ownerId = w.ownerId;
        tb.createBy = w.ownerId;
        tb.instrumentSymbol = str(t, "instrumentSymbol");
        tb.lrcTimeList = str(t, "lrcTimeList");
        tb.rhythmType = str(t, "rhythmType");
        tb.sr = str(t, "sr");
        tb.timeList = str(t, "timeList");
        tb.genderVoice = num(t, "genderVoice", 0);
        tb.moodType = num(t, "moodType", w.moodType);
        tb.songType = num(t, "songType", w.songType);
        tb.speed = num(t, "speed", 0);
        tb.style = num(t, "style", 0);
        tb.noMelodyFileKey = str(t, "noMelodyFileKey");
        tb.noMelodyFileUrl = s.fileUrl(tb.noMelodyFileKey != null && !tb.noMelodyFileKey.isEmpty()
                ? tb.noMelodyFileKey : str(t, "noMelodyFileUrl"));
        tb.accompanyMp3Key = str(t, "accompanyMp3Key");
        tb.accompanyMp3Url = s.fileUrl(tb.accompanyMp3Key);
        // Never null: the drafts list tests its length to tell works still to be sung.
        tb.voiceMp3Key = str(t, "voiceMp3Key") == null ? "" : str(t, "voiceMp3Key");
        tb.voiceMp3Url = s.fileUrl(tb.voiceMp3Key);
        tb.musicUrl = tb.voiceMp3Url;
        // The music as generated, before anyone sang over it.
        tb.originalMp3Key = tb.accompanyMp3Key;
        tb.originalMp3Url = tb.accompanyMp3Url;
        tb.isRelease = w.isRelease;
        tb.isReg = w.isReg;
        tb.regTime = w.isReg == 1 ? w.regTime : null;
        tb.releaseTime = w.releaseTime;
        tb.createTime = w.createTime;
        User u = s.users.get(w.ownerId);
        if (u != null) {
            tb.ownerName = u.nickname;
            tb.ownerNickname = u.nickname;
            tb.ownerIco = s.fileUrl(u.userIco);
            tb.ownerGender = u.gender;
            tb.ownerType = u.userType;
            tb.ownerLevel = String.valueOf(u.level);
        }
        JsonObject o = tree(tb);
        o.add("owner", owner(w.ownerId, null));
        return o;
    }

    private int mvCount(int worksId) {
        int n = 0;
        synchronized (s.mvs) {
            for (Mv m : s.mvs.values()) {
                if (m.worksId == worksId) {
                    n++;
                }
            }
        }
        return n;
    }

    private int commentCount(int worksId) {
        int n = 0;
        for (Comment c : s.comments) {
            if (c.worksId == worksId) {
                n++;
            }
        }
        return n;
    }

    /** NewWorksListResponse.Records of a work, as seen by the viewer. */
    JsonObject record(Work w, User viewer) {
        NewWorksListResponse.Records r = make(NewWorksListResponse.Records.class);
        r.id = w.id;
        r.songName = w.songName;
        r.songImg = s.fileUrl(w.songImg);
        r.songType = w.songType;
        r.isRelease = w.isRelease;
        r.ownerId = w.ownerId;
        r.createTime = w.createTime;
        r.createDate = w.createTime == null ? null : w.createTime.substring(0, 10);
        r.releaseTime = w.releaseTime;
        r.remark = w.keyword;
        r.commentNum = commentCount(w.id);
        r.favourNum = w.favours.size();
        r.isFavour = viewer != null && w.favours.contains(viewer.id) ? 1 : 0;
        r.isFollow = viewer != null && viewer.follows.contains(w.ownerId) ? 1 : 0;
        r.shareNum = w.shareNum;
        r.isAllowFollow = 1;
        r.isExistLyric = w.songWord == null || w.songWord.isEmpty() ? 0 : 1;
        r.isExistTune = w.tune.size() > 0 ? 1 : 0;
        r.isExistMV = mvCount(w.id) > 0 ? 1 : 0;
        r.lyricId = w.lyricId;
        r.tuneId = w.tuneId;
        r.regTime = w.isReg == 1 ? w.regTime : null;
        NewWorksListResponse.Lyric l = make(NewWorksListResponse.Lyric.class);
        l.id = w.lyricId;
        l.worksId = w.id;
        l.ownerId = w.ownerId;
        l.songWord = w.songWord;
        l.songType = w.songType;
        l.createTime = w.createTime;
        // Copyright state of the drafts box: 1 registered (ready to publish), -1 not applied for.
        l.handleStatus = w.isReg == 1 ? 1 : -1;
        r.lyric = l;
        JsonObject o = tree(r);
        o.add("tune", tune(w));
        o.add("owner", owner(w.ownerId, viewer));
        o.addProperty("keyword", w.keyword);
        o.addProperty("isReg", w.isReg);
        return o;
    }

    /** MvListResponse.Works of a work (lyric as LyricBean). */
    private JsonObject worksOfMv(Work w, User viewer) {
        MvListResponse.Works x = make(MvListResponse.Works.class);
        x.id = w.id;
        x.songName = w.songName;
        x.songImg = s.fileUrl(w.songImg);
        x.songType = w.songType;
        x.ownerId = w.ownerId;
        x.isRelease = w.isRelease;
        x.lyricId = w.lyricId;
        x.tuneId = w.tuneId;
        x.commentNum = commentCount(w.id);
        x.favourNum = w.favours.size();
        x.isFavout = viewer != null && w.favours.contains(viewer.id) ? 1 : 0;
        x.isFollow = viewer != null && viewer.follows.contains(w.ownerId) ? 1 : 0;
        x.createTime = w.createTime;
        x.releaseTime = w.releaseTime;
        x.keywork = w.keyword;
        LyricBean l = make(LyricBean.class);
        l.id = w.lyricId;
        l.worksId = w.id;
        l.ownerId = w.ownerId;
        l.songWord = w.songWord;
        l.songName = w.songName;
        l.songImg = s.fileUrl(w.songImg);
        x.lyric = l;
        JsonObject o = tree(x);
        o.add("tune", tune(w));
        o.add("owner", owner(w.ownerId, viewer));
        return o;
    }

    JsonObject mvRecord(Mv m, User viewer) {
        Work w = s.works.get(m.worksId);
        MvListResponse.Records r = make(MvListResponse.Records.class);
        r.id = m.id;
        r.worksId = m.worksId;
        r.ownerId = m.ownerId;
        r.userId = m.ownerId;
        r.createBy = m.ownerId;
        r.mvUrl = s.fileUrl(m.mvUrl);
        r.songType = m.songType;
        r.createTime = m.createTime;
        r.releaseTime = m.createTime;
        r.isRelease = 1;
        r.commentNum = commentCount(m.id);
        r.songImg = w == null ? null : s.fileUrl(w.songImg);
        JsonObject o = tree(r);
        o.add("owner", owner(m.ownerId, viewer));
        if (w != null) {
            o.add("works", worksOfMv(w, viewer));
        }
        return o;
    }

    static Song song(StandInServer s, SongRec sr) {
        Song song = make(Song.class);
        song.song_id = sr.id;
        song.song_name = sr.name;
        song.audio_url = s.fileUrl(sr.audio);
        song.img_url = s.fileUrl(sr.img);
        song.length = sr.length;
        song.desc = sr.desc;
        song.listen_cnt = sr.listenCnt;
        song.pub_account_id = sr.ownerId;
        song.album_id = sr.albumId;
        song.song_hash = Long.toHexString(sr.id * 2654435761L);
        song.ext_name = "mp3";
        song.can_download = 1;
        User u = s.users.get(sr.ownerId);
        if (u != null) {
            song.pub_nickname = u.nickname;
            song.pub_img_url = s.fileUrl(u.userIco);
            song.pub_veri_title = u.veriTitle;
        }
        AlbumRec a = s.albums.get(sr.albumId);
        if (a != null) {
            song.album_name = a.name;
            song.album_desc = a.desc;
            song.position = a.songIds.indexOf(sr.id);
        }
        return song;
    }

    static Album album(StandInServer s, AlbumRec a, User viewer) {
        Album album = make(Album.class);
        album.album_id = a.id;
        album.album_name = a.name;
        album.album_desc = a.desc;
        album.img_url = s.fileUrl(a.img);
        album.price = a.price;
        album.pub_account_id = a.ownerId;
        album.song_cnt = a.songIds.size();
        album.is_subscribe = viewer != null && viewer.subscribedAlbums.contains(a.id) ? 1 : 0;
        album.is_buy = a.price <= 0 || (viewer != null && viewer.boughtAlbums.contains(a.id)) ? 1 : 0;
        User u = s.users.get(a.ownerId);
        if (u != null) {
            album.pub_nickname = u.nickname;
            album.pub_img_url = s.fileUrl(u.userIco);
            album.pub_veri_title = u.veriTitle;
            album.pub_type = u.userType;
        }
        return album;
    }

    // ----- lookups -----

    private static int idOf(JsonObject d, String key) {
        String v = str(d, key);
        if (v == null || v.isEmpty()) {
            v = str(d, "");
        }
        if (v == null || v.isEmpty()) {
            throw badRequest(key);
        }
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw badRequest(key);
        }
    }

    private Work work(int id) {
        Work w = s.works.get(id);
        if (w == null) {
            throw notFound("作品");
        }
        return w;
    }

    /** A released work, or a draft of the caller's own. */
    private Work visibleWork(Req req, int id) {
        Work w = work(id);
        if (w.isRelease != 1) {
            User u = req.caller();
            if (u == null || u.id != w.ownerId) {
                throw notFound("作品");
            }
        }
        return w;
    }

    private Work ownWork(User u, int id) {
        Work w = work(id);
        if (w.ownerId != u.id) {
            throw fail(30003, "无权操作该作品");
        }
        return w;
    }

    private Mv mv(int id) {
        Mv m = s.mvs.get(id);
        if (m == null) {
            throw notFound("MV");
        }
        return m;
    }

    /** Works and MVs both carry comments and shares (the sing player sends an MV id as worksId). */
    private void requireWorkOrMv(int id) {
        if (!s.works.containsKey(id) && !s.mvs.containsKey(id)) {
            throw notFound("作品");
        }
    }

    private List<Work> worksWhere(Integer ownerId, Integer isRelease, String search) {
        List<Work> list = new ArrayList<>();
        synchronized (s.works) {
            for (Work w : s.works.values()) {
                if ((ownerId == null || w.ownerId == ownerId) && (isRelease == null || w.isRelease == isRelease)
                        && (search == null || search.isEmpty() || (w.songName != null && w.songName.contains(search)))) {
                    list.add(w);
                }
            }
        }
        Collections.reverse(list);
        return list;
    }

    private List<JsonObject> records(List<Work> list, User viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (Work w : list) {
            out.add(record(w, viewer));
        }
        return out;
    }

    // ----- works -----

    private Object queryWorks(Req req) {
        JsonObject d = req.data();
        List<Work> list = worksWhere(d.has("ownerId") ? num(d, "ownerId", 0) : null, 1, str(d, "searchText"));
        return page(records(list, req.caller()), d);
    }

    private Object myWorks(Req req) {
        User u = req.user();
        JsonObject d = req.data();
        String rel = str(d, "isRelease");
        Integer isRelease = rel == null || rel.isEmpty() ? null : num(d, "isRelease", 0);
        return page(records(worksWhere(u.id, isRelease, str(d, "searchText")), u), d);
    }

    private Object saveWorks(Req req) {
        User u = req.user();
        JsonObject d = req.data();
        String ownerId = str(d, "ownerId");
        if (ownerId != null && !ownerId.isEmpty() && num(d, "ownerId", 0) != u.id) {
            throw fail(30003, "无权操作该作品");
        }
        int worksId = num(d, "worksId", 0);
        Work w;
        if (worksId > 0) {
            w = ownWork(u, worksId);
        } else {
            w = new Work();
            w.id = s.nextId();
            w.ownerId = u.id;
            w.lyricId = s.nextId();
            w.tuneId = s.nextId();
            w.createTime = StandInServer.now();
        }
        String name = str(d, "songName");
        if (name != null && !name.trim().isEmpty()) {
            w.songName = name.trim();
        } else if (w.songName == null) {
            throw fail(30001, "请填写作品名称");
        }
        String img = str(d, "songImg");
        if (img != null && !img.isEmpty()) {
            w.songImg = s.fileKey(img);
        }
        w.songType = num(d, "songType", w.songType);
        w.moodType = num(d, "moodType", w.moodType);
        JsonElement details = d.get("lyricDetails");
        JsonObject ld = details != null && details.isJsonObject() ? details.getAsJsonObject() : new JsonObject();
        String word = str(d, "songWord");
        if (word == null) {
            word = str(ld, "songWord");
        }
        if (word != null) {
            w.songWord = word;
        }
        String keyword = str(ld, "keyword") != null ? str(ld, "keyword") : str(d, "keyword");
        if (keyword != null) {
            w.keyword = keyword;
        }
        for (String k : TUNE_STRINGS) {
            if (str(d, k) != null) {
                w.tune.addProperty(k, str(d, k));
            }
        }
        for (String k : TUNE_INTS) {
            if (str(d, k) != null) {
                w.tune.addProperty(k, num(d, k, 0));
            }
        }
        s.works.put(w.id, w);
        // A work brought for registration (AddWorkAuthActivity) comes with its video.
        String mvUrl = str(d, "mvUrl");
        if (mvUrl != null && !mvUrl.isEmpty()) {
            Mv m = new Mv();
            m.id = s.nextId();
            m.worksId = w.id;
            m.ownerId = u.id;
            m.mvUrl = s.fileKey(mvUrl);
            m.songType = w.songType;
            m.createTime = StandInServer.now();
            s.mvs.put(m.id, m);
        }
        System.out.println("[server] saved work " + w.id + " \"" + w.songName + "\" of user " + u.id);
        return record(w, u);
    }

    private Object releaseWork(Req req) {
        User u = req.user();
        JsonObject d = req.data();
        Work w = ownWork(u, str(d, "worksId") != null ? reqNum(d, "worksId") : idOf(d, "id"));
        if (w.songWord == null || w.songWord.isEmpty()) {
            throw fail(30002, "作品还没有歌词");
        }
        w.isRelease = 1;
        w.releaseTime = StandInServer.now();
        return null;
    }

    private Object deleteWork(Req req) {
        User u = req.user();
        Work w = ownWork(u, idOf(req.data(), "id"));
        s.works.remove(w.id);
        synchronized (s.mvs) {
            s.mvs.values().removeIf(m -> m.worksId == w.id);
        }
        s.comments.removeIf(c -> c.worksId == w.id);
        return null;
    }

    private Object favour(Req req, boolean add) {
        User u = req.user();
        JsonObject d = req.data();
        Work w = work(str(d, "worksId") != null ? reqNum(d, "worksId") : idOf(d, "id"));
        if (add ? !w.favours.add(u.id) : !w.favours.remove(u.id)) {
            throw fail(30010, add ? "已点赞" : "未点赞");
        }
        return null;
    }

    private Object share(Req req) {
        int id = reqNum(req.data(), "worksId");
        requireWorkOrMv(id);
        Work w = s.works.get(id);
        if (w != null) {
            w.shareNum++;
        }
        return null;
    }

    private Object comments(Req req) {
        JsonObject d = req.data();
        int worksId = reqNum(d, "worksId");
        requireWorkOrMv(worksId);
        User viewer = req.caller();
        List<WorkCommentResponse.Records> list = new ArrayList<>();
        for (Comment c : s.comments) {
            if (c.worksId == worksId) {
                list.add(commentRecord(c));
            }
        }
        if (!"Y".equalsIgnoreCase(str(d, "sortAsc"))) {
            Collections.reverse(list);
        }
        JsonObject page = page(list, d);
        for (JsonElement e : page.getAsJsonArray("records")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject o = owner(r.get("commentId").getAsInt(), viewer);
            r.add("commentUser", o);
            r.add("userBean", o);
        }
        return page;
    }

    private static WorkCommentResponse.Records commentRecord(Comment c) {
        WorkCommentResponse.Records r = make(WorkCommentResponse.Records.class);
        r.id = c.id;
        r.worksId = c.worksId;
        r.commentId = c.userId;
        r.createBy = c.userId;
        r.content = c.content;
        r.remark = c.remark;
        r.createTime = c.createTime;
        r.status = 1;
        r.enable = 1;
        return r;
    }

    /** Comments others left on the caller's works and MVs, newest first, each with its work as worksBean. */
    private Object receivedComments(Req req) {
        User u = req.user();
        List<JsonObject> list = new ArrayList<>();
        for (Comment c : s.comments) {
            Work w = s.works.get(c.worksId);
            Mv m = w == null ? s.mvs.get(c.worksId) : null;
            int ownerId = w != null ? w.ownerId : m != null ? m.ownerId : 0;
            if (ownerId != u.id || c.userId == u.id) {
                continue;
            }
            JsonObject r = tree(commentRecord(c));
            JsonObject o = owner(c.userId, u);
            r.add("commentUser", o);
            r.add("userBean", o);
            Work of = w != null ? w : s.works.get(m.worksId);
            if (of != null) {
                r.add("worksBean", worksOfMv(of, u));
            }
            list.add(0, r);
        }
        return as(page(list, req.data()), WorkCommentResponse.class);
    }

    /**
     * MyLikeListInfo: the works the caller liked (received = false), or one record per like the
     * caller's works got from others; worksBean.owner is the work's owner.
     */
    private Object favours(Req req, boolean received) {
        User u = req.user();
        List<JsonObject> list = new ArrayList<>();
        for (Work w : worksWhere(received ? u.id : null, 1, null)) {
            for (Integer liker : w.favours) {
                if (received ? liker != u.id : liker == u.id) {
                    list.add(likeRecord(w));
                }
            }
        }
        return as(page(list, req.data()), MyLikeListInfo.class);
    }

    private JsonObject likeRecord(Work w) {
        User owner = s.users.get(w.ownerId);
        JsonObject o = new JsonObject();
        o.addProperty("accountId", w.ownerId);
        o.addProperty("name", owner == null ? null : owner.nickname);
        o.addProperty("headUrl", owner == null ? null : s.fileUrl(owner.userIco));
        JsonObject b = new JsonObject();
        b.addProperty("coverUrl", s.fileUrl(w.songImg));
        b.addProperty("title", w.songName);
        b.addProperty("time", w.releaseTime != null ? w.releaseTime : w.createTime);
        b.addProperty("musicType", w.songType);
        b.addProperty("lyricFlag", w.songWord == null || w.songWord.isEmpty() ? 0 : 1);
        b.addProperty("tuneFlag", w.tune.size() > 0 ? 1 : 0);
        String voice = str(w.tune, "voiceMp3Key");
        b.addProperty("singFlag", voice == null || voice.isEmpty() ? 0 : 1);
        b.add("accompany", tune(w));
        b.addProperty("favourCount", w.favours.size());
        b.addProperty("commentCount", commentCount(w.id));
        b.addProperty("shareCount", w.shareNum);
        b.add("owner", o);
        JsonObject r = new JsonObject();
        r.addProperty("worksId", w.id);
        r.add("worksBean", b);
        return r;
    }

    private Object comment(Req req) {
        User u = req.user();
        JsonObject d = req.data();
        int worksId = reqNum(d, "worksId");
        requireWorkOrMv(worksId);
        String content = reqStr(d, "content");
        if (content.length() > 500) {
            throw fail(30020, "评论不能超过500字");
        }
        Comment c = new Comment();
        c.id = s.nextId();
        c.worksId = worksId;
        c.userId = u.id;
        c.content = content;
        c.remark = str(d, "remark");
        c.createTime = StandInServer.now();
        s.comments.add(c);
        return null;
    }

    // ----- search -----

    private static boolean hit(String word, String... texts) {
        for (String t : texts) {
            if (t != null && t.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /** SearchResponse {worksList, userList}: released works by name, lyrics or keyword; users by nickname. */
    private Object searchApp(Req req) {
        JsonObject d = req.data();
        String word = reqStr(d, "searchText");
        User viewer = req.caller();
        List<JsonObject> found = new ArrayList<>();
        for (Work w : worksWhere(null, 1, null)) {
            if (hit(word, w.songName, w.songWord, w.keyword)) {
                found.add(record(w, viewer));
            }
        }
        List<JsonObject> users = new ArrayList<>();
        for (User u : s.users.values()) {
            if (hit(word, u.nickname)) {
                users.add(owner(u.id, viewer));
            }
        }
        JsonObject r = new JsonObject();
        r.add("worksList", page(found, d).get("records"));
        r.add("userList", page(users, d).get("records"));
        return as(r, SearchResponse.class);
    }

    /** kid/v1/song/search?search: song_list of songs by name, description, album or author. */
    private Object searchSongs(Req req) {
        String word = searchWord(req);
        List<Song> list = new ArrayList<>();
        synchronized (s.songs) {
            for (SongRec sr : s.songs.values()) {
                Song song = song(s, sr);
                if (hit(word, song.song_name, song.desc, song.album_name, song.pub_nickname)) {
                    list.add(song);
                }
            }
        }
        SearchResponse r = make(SearchResponse.class);
        r.song_list = slice(list, req);
        return r;
    }

    /** kid/v1/album/search?search: album_list of albums by name, description or author. */
    private Object searchAlbums(Req req) {
        String word = searchWord(req);
        List<Album> list = new ArrayList<>();
        synchronized (s.albums) {
            for (AlbumRec a : s.albums.values()) {
                Album album = album(s, a, req.caller());
                if (hit(word, album.album_name, album.album_desc, album.pub_nickname)) {
                    list.add(album);
                }
            }
        }
        SearchResponse r = make(SearchResponse.class);
        r.album_list = slice(list, req);
        return r;
    }

    private static String searchWord(Req req) {
        String word = req.query.get("search");
        if (word == null || word.trim().isEmpty()) {
            throw badRequest("search");
        }
        return word.trim();
    }

    // ----- accompaniment settings -----

    /** WorksSettingDataResponse: styles (catList), rhythms, each style's speed, speeds and keys of the seed's accompaniments. */
    private Object settingData(Req req) {
        JsonObject r = new JsonObject();
        JsonObject cats = new JsonObject();
        JsonObject rhythms = new JsonObject();
        JsonObject styles = new JsonObject();
        Set<Integer> speeds = new TreeSet<>();
        Set<String> keys = new TreeSet<>();
        for (JsonObject a : s.seed.accompaniments) {
            cats.addProperty(str(a, "style"), str(a, "styleName"));
            rhythms.addProperty(str(a, "rhythmType"), str(a, "rhythmType"));
            styles.addProperty(str(a, "style"), str(a, "speed"));
            speeds.add(num(a, "speed", 90));
            keys.add(str(a, "keySignature"));
        }
        JsonArray signatures = new JsonArray();
        for (String k : keys) {
            JsonObject o = new JsonObject();
            o.addProperty("name", k + "大调");
            o.addProperty("value", k);
            o.add("list", new JsonArray());
            signatures.add(o);
        }
        r.add("catList", cats);
        r.add("rhythmList", rhythms);
        r.add("styleSpeed", styles);
        r.add("speedList", GSON.toJsonTree(new ArrayList<>(speeds)));
        r.add("signatureList", signatures);
        return as(r, WorksSettingDataResponse.class);
    }

    // ----- copyright registration -----

    private Object categories(Req req) {
        User u = req.user();
        Work w = ownWork(u, reqNum(req.data(), "worksId"));
        JsonArray a = new JsonArray();
        for (Category c : s.categories) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("name", c.name);
            o.addProperty("price", c.price);
            o.addProperty("isShow", c.isShow);
            o.addProperty("isReg", w.regCategories.contains(c.id) ? 1 : 0);
            a.add(o);
        }
        return a;
    }

    private Object applyRegister(Req req) {
        User u = req.user();
        JsonObject d = req.data();
        Work w = ownWork(u, reqNum(d, "worksId"));
        if (!"1".equals(u.authStatus)) {
            throw fail(20001, "请先完成实名认证");
        }
        String cats = str(d, "worksCategory");
        List<String> names = new ArrayList<>();
        int price = 0;
        for (String id : cats == null ? new String[0] : cats.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            Category found = null;
            for (Category c : s.categories) {
                if (String.valueOf(c.id).equals(id.trim()) && c.isShow == 1) {
                    found = c;
                }
            }
            if (found == null) {
                throw badRequest("worksCategory");
            }
            if (w.regCategories.contains(found.id)) {
                throw fail(30031, found.name + "已登记");
            }
            names.add(found.name);
            price += found.price;
        }
        if (names.isEmpty()) {
            throw fail(30030, "没有可登记的类别");
        }
        Order o = new Order();
        o.orderSn = "CR" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (1000 + s.random.nextInt(9000));
        o.userId = u.id;
        o.worksId = w.id;
        o.categories = cats;
        o.price = price;
        o.name = "《" + w.songName + "》版权登记（" + String.join("、", names) + "）";
        s.orders.put(o.orderSn, o);
        System.out.println("[server] order " + o.orderSn + " for work " + w.id + ": " + price + " (unpaid)");
        JsonObject r = new JsonObject();
        r.addProperty("orderSn", o.orderSn);
        r.addProperty("price", o.price);
        r.addProperty("orderName", o.name);
        return as(r, ApplyWorksRegisterResponse.class);
    }

    private Object registerInfo(Req req) {
        Work w = work(idOf(req.data(), "id"));
        if (w.isReg != 1) {
            throw fail(30040, "作品尚未登记");
        }
        String lyricKey = "register/" + w.id + "_lyric.txt";
        if (w.songWord != null) {
            s.files.put(lyricKey, w.songWord.getBytes(StandardCharsets.UTF_8));
        }
        // The certificate pictures stand in as placeholders.
        s.placeholder("register/" + w.id + "_cert.jpg");
        s.placeholder("register/" + w.id + "_cert_big.jpg");
        WorkRegisterInfo info = make(WorkRegisterInfo.class);
        info.setSongWord(w.songWord);
        info.setLyricPath(s.fileUrl(lyricKey));
        info.setTunePath(s.fileUrl(str(w.tune, "voiceMp3Key")));
        info.setCertPath(s.fileUrl("register/" + w.id + "_cert.jpg"));
        info.setCertPathBig(s.fileUrl("register/" + w.id + "_cert_big.jpg"));
        synchronized (s.mvs) {
            for (Mv m : s.mvs.values()) {
                if (m.worksId == w.id) {
                    info.setMvPath(s.fileUrl(m.mvUrl));
                }
            }
        }
        return info;
    }

    // ----- MVs -----

    private List<JsonObject> mvsWhere(Integer worksId, Integer ownerId, User viewer) {
        List<JsonObject> list = new ArrayList<>();
        synchronized (s.mvs) {
            for (Mv m : s.mvs.values()) {
                if ((worksId == null || m.worksId == worksId) && (ownerId == null || m.ownerId == ownerId)) {
                    list.add(0, mvRecord(m, viewer));
                }
            }
        }
        return list;
    }

    private Object queryMvs(Req req) {
        JsonObject d = req.data();
        int worksId = reqNum(d, "worksId");
        work(worksId);
        return page(mvsWhere(worksId, null, req.caller()), d);
    }

    private Object myMvs(Req req) {
        User u = req.user();
        return as(page(mvsWhere(null, u.id, u), req.data()), MySingListInfo.class);
    }

    private Object addMv(Req req) {
        User u = req.user();
        JsonObject d = req.data();
        Work w = work(reqNum(d, "worksId"));
        if (w.isRelease != 1 && w.ownerId != u.id) {
            throw notFound("作品");
        }
        Mv m = new Mv();
        m.id = s.nextId();
        m.worksId = w.id;
        m.ownerId = u.id;
        m.mvUrl = reqStr(d, "mvUrl");
        m.songType = num(d, "songType", w.songType);
        m.createTime = StandInServer.now();
        s.mvs.put(m.id, m);
        System.out.println("[server] MV " + m.id + " of work " + w.id + " by user " + u.id);
        return null;
    }

    private Object deleteMv(Req req) {
        User u = req.user();
        Mv m = mv(idOf(req.data(), "id"));
        if (m.ownerId != u.id) {
            throw fail(30003, "无权操作该作品");
        }
        s.mvs.remove(m.id);
        return null;
    }

    // ----- lyrics -----

    private List<String> pool(String kind) {
        List<String> out = new ArrayList<>();
        JsonElement e = s.seed.lyrics.get(kind);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.getAsString());
            }
        }
        return out;
    }

    /** Entries of the pool that contain the keyword (or share its last character for rhymes) first. */
    private List<String> pick(String kind, String keyword, int number) {
        List<String> all = pool(kind);
        List<String> hits = new ArrayList<>();
        List<String> rest = new ArrayList<>();
        String last = keyword.isEmpty() ? "" : keyword.substring(keyword.length() - 1);
        for (String x : all) {
            boolean hit = kind.equals("rhymes") ? rhymeGroupOf(x).equals(rhymeGroupOf(last)) && !x.equals(keyword)
                    : x.contains(keyword) || keyword.contains(x);
            (hit ? hits : rest).add(x);
        }
        if (!kind.equals("rhymes")) {
            Collections.shuffle(rest, s.random);
            hits.addAll(rest);
        }
        return new ArrayList<>(hits.subList(0, Math.min(number, hits.size())));
    }

    /** The rhyme group (seed "rhymeGroups": strings of characters that rhyme) of a word's last character. */
    private String rhymeGroupOf(String word) {
        if (word.isEmpty()) {
            return "?";
        }
        String c = word.substring(word.length() - 1);
        for (String g : pool("rhymeGroups")) {
            if (g.contains(c)) {
                return g;
            }
        }
        return "?" + c;
    }

    private Object suggest(Req req, String kind) {
        JsonObject d = req.data();
        String keyword = reqStr(d, "keyword");
        int number = Math.max(1, Math.min(50, num(d, "number", 10)));
        return StandInServer.array(pick(kind, keyword, number));
    }

    private Object creationLyric(Req req) {
        JsonObject d = req.data();
        String keyword = reqStr(d, "keyword");
        List<String> lines = pick("sentences", keyword, 8);
        if (lines.size() < 4) {
            throw fail(30050, "词库中没有合适的句子");
        }
        String[] parts = {"主歌", "副歌"};
        CreationLyricResponse r = make(CreationLyricResponse.class);
        r.result = new ArrayList<>();
        // one part a time_list entry: the prelude first, with no words
        CreationLyricResponse.CreationLyricResultBean prelude = make(CreationLyricResponse.CreationLyricResultBean.class);
        prelude.partName = "前奏";
        prelude.content = "";
        r.result.add(prelude);
        StringBuilder all = new StringBuilder();
        int per = lines.size() / 2;
        for (int p = 0; p < 2; p++) {
            StringBuilder part = new StringBuilder();
            for (String line : lines.subList(p * per, (p + 1) * per)) {
                part.append(line).append('\n');
            }
            CreationLyricResponse.CreationLyricResultBean b = make(CreationLyricResponse.CreationLyricResultBean.class);
            b.partName = parts[p];
            b.content = part.toString().trim();
            r.result.add(b);
            all.append(part);
        }
        r.songWord = all.toString().trim();
        return r;
    }

    // ----- kid/v1 songs and albums -----

    private Object songList(Req req) {
        int accountId = req.queryInt("account_id", 0);
        int albumId = req.queryInt("album_id", 0);
        List<Song> list = new ArrayList<>();
        synchronized (s.songs) {
            for (SongRec sr : s.songs.values()) {
                if ((accountId == 0 || sr.ownerId == accountId) && (albumId == 0 || sr.albumId == albumId)) {
                    list.add(song(s, sr));
                }
            }
        }
        if (accountId != 0 && !s.users.containsKey(accountId)) {
            throw notFound("用户");
        }
        if (albumId != 0 && !s.albums.containsKey(albumId)) {
            throw notFound("专辑");
        }
        StoryListResponse r = make(StoryListResponse.class);
        r.song_list = slice(list, req);
        if (req.queryInt("is_classes", 0) == 1) {
            r.classes = classes();
        }
        return r;
    }

    private List<TypeWrapper> classes() {
        List<TypeWrapper> out = new ArrayList<>();
        for (JsonObject c : s.seed.typeClasses) {
            TypeWrapper tw = make(TypeWrapper.class);
            tw.name = str(c, "name");
            tw.data = new ArrayList<>();
            for (JsonElement e : c.getAsJsonArray("data")) {
                tw.data.add(GSON.fromJson(e, Type.class));
            }
            out.add(tw);
        }
        return out;
    }

    private Object albumList(Req req) {
        User viewer = req.caller();
        int accountId = req.queryInt("account_id", 0);
        List<Integer> wanted = new ArrayList<>();
        for (JsonObject c : s.seed.typeClasses) {
            String v = req.query.get(str(c, "name"));
            if (v != null && !v.isEmpty() && !v.equals("0")) {
                try {
                    wanted.add(Integer.parseInt(v));
                } catch (NumberFormatException e) {
                    throw badRequest(str(c, "name"));
                }
            }
        }
        List<Album> list = new ArrayList<>();
        synchronized (s.albums) {
            for (AlbumRec a : s.albums.values()) {
                if ((accountId == 0 || a.ownerId == accountId) && (wanted.isEmpty() || wanted.contains(a.typeId))) {
                    list.add(album(s, a, viewer));
                }
            }
        }
        if (req.queryInt("order", 0) == 1) {
            Collections.reverse(list);
        }
        AlbumListResponse r = make(AlbumListResponse.class);
        r.album_list = slice(list, req);
        if (req.queryInt("is_classes", 0) == 1) {
            r.classes = classes();
        }
        return r;
    }

    private Object albumInfo(Req req) {
        AlbumRec a = s.albums.get(req.queryInt("album_id", 0));
        if (a == null) {
            throw notFound("专辑");
        }
        AlbumDetailResponse r = make(AlbumDetailResponse.class);
        r.album_info = album(s, a, req.caller());
        return r;
    }

    private Object myAlbums(Req req) {
        User u = req.user();
        List<Album> list = new ArrayList<>();
        synchronized (s.albums) {
            for (AlbumRec a : s.albums.values()) {
                if (a.ownerId == u.id) {
                    list.add(album(s, a, u));
                }
            }
        }
        AlbumListResponse r = make(AlbumListResponse.class);
        r.album_list = slice(list, req);
        return r;
    }

    private Object subscribe(User u, int albumId, boolean add) {
        if (!s.albums.containsKey(albumId)) {
            throw notFound("专辑");
        }
        if (add ? !u.subscribedAlbums.add(albumId) : !u.subscribedAlbums.remove(albumId)) {
            throw fail(30060, add ? "已订阅" : "未订阅");
        }
        return null;
    }

    private Object subscribedAlbums(Req req) {
        User u = req.user();
        List<Album> list = new ArrayList<>();
        for (Integer id : u.subscribedAlbums) {
            AlbumRec a = s.albums.get(id);
            if (a != null) {
                list.add(album(s, a, u));
            }
        }
        AlbumListResponse r = make(AlbumListResponse.class);
        r.album_list = slice(list, req);
        return r;
    }

    /** PublishAlbumRequest {name, desc, img_uri, theme_classes_id}: a new album of the caller; AlbumEditInfoResponse. */
    private Object addAlbum(Req req) {
        User u = req.user();
        JsonObject b = req.body;
        String name = reqStr(b, "name").trim();
        if (name.isEmpty()) {
            throw badRequest("name");
        }
        AlbumRec a = new AlbumRec();
        a.id = s.nextId();
        a.name = name;
        a.desc = str(b, "desc");
        a.img = str(b, "img_uri");
        a.ownerId = u.id;
        a.typeId = num(b, "theme_classes_id", 0);
        s.albums.put(a.id, a);
        JsonObject r = new JsonObject();
        r.addProperty("album_id", a.id);
        r.addProperty("name", a.name);
        r.addProperty("account_id", u.id);
        r.addProperty("desc", a.desc);
        r.addProperty("theme_classes_id", a.typeId);
        return r;
    }

    /** PublishSongRequest: a story from an uploaded audio key (song_hash) into one of the caller's albums. */
    private Object addSong(Req req) {
        User u = req.user();
        JsonObject b = req.body;
        String audio = reqStr(b, "song_hash");
        if (!s.files.containsKey(audio)) {
            throw fail(40020, "音频文件不存在");
        }
        String name = reqStr(b, "name").trim();
        if (name.isEmpty()) {
            throw badRequest("name");
        }
        AlbumRec a = s.albums.get(reqNum(b, "album_id"));
        if (a == null || a.ownerId != u.id) {
            throw notFound("专辑");
        }
        SongRec sr = new SongRec();
        sr.id = s.nextId();
        sr.name = name;
        sr.audio = audio;
        sr.img = str(b, "img_uri");
        sr.ownerId = u.id;
        sr.albumId = a.id;
        sr.length = num(b, "length", 0);
        sr.desc = str(b, "desc");
        s.songs.put(sr.id, sr);
        a.songIds.add(sr.id);
        return null;
    }
}
