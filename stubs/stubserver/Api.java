// Stands in for the app's server: the state (members, books, recommendations, daily picks, love
// letters, comments, likes, follows, visits, messages) and one answer per path the app posts to.
package stubserver;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

class Api {
    static class Member { String id, openid, source, name, avatar, sex, signature = "", token, loginTime; List<String> oldTokens = new ArrayList<>(); }
    static class Book { String id, name, author, img; }
    static class Rec { String id, memberId, bookId, title, detail, img, privacy, recommended = ""; int day, shares; long time; boolean deleted; }
    static class Pick { String id, recId; int day; long time; }
    static class Letter { String id, title, detail, sign, img; int day, shares; long time; }
    static class Discuss { String id, objectId, objectType, memberId, content, parentId = "0", discussedMemberId = "0"; int day; long time; boolean deleted, read; }
    static class Fav { String memberId, recId; int day; long time; boolean read; }
    static class Focus { String memberId, focusId; int day; long time; boolean read; }
    static class Visit { String hostId, visitorId; long time; boolean read; }
    static class SysMsg { String id, title, detail, from; int day; long time; }
    static class Image { String name, color; int w, h; }
    static class Seed {
        List<Image> images; List<Member> members; List<Book> books; List<Rec> recs; List<Pick> picks; List<Letter> letters;
        List<Discuss> discusses; List<Fav> favs; List<Focus> focus; List<SysMsg> sysMessages; List<String> tags;
    }

    String base = "";
    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, Book> books = new LinkedHashMap<>();
    final Map<String, Rec> recs = new LinkedHashMap<>();
    final Map<String, Letter> letters = new LinkedHashMap<>();
    final Map<String, Discuss> discusses = new LinkedHashMap<>();
    final List<Pick> picks;
    final List<Fav> favs;
    final List<Focus> focus;
    final List<SysMsg> sys;
    final List<String> tags;
    final List<Visit> visits = new ArrayList<>();
    final Set<String> letterFavs = new HashSet<>(), dislikes = new HashSet<>(), sysRead = new HashSet<>(), uploadTokens = new HashSet<>();
    final Map<String, String> reading = new HashMap<>();
    final List<Map<String, String>> feedback = new ArrayList<>(), reports = new ArrayList<>();
    final Map<String, List<Object>> orders = new HashMap<>();
    private int nextId = 1000;

    /** Seeded items store a day offset; times are computed from now (picks and letters at that day's midnight). */
    Api(Seed s) {
        long now = System.currentTimeMillis();
        int k = 0;
        for (Member x : s.members) members.put(x.id, x);
        for (Book x : s.books) books.put(x.id, x);
        for (Rec x : s.recs) { x.time = now + x.day * 86400000L - 60000L * ++k; recs.put(x.id, x); }
        for (Letter x : s.letters) { x.time = midnight(x.day); letters.put(x.id, x); }
        for (Discuss x : s.discusses) { x.time = now + x.day * 86400000L - 60000L * --k; discusses.put(x.id, x); }
        for (Pick x : s.picks) x.time = midnight(x.day);
        for (Fav x : s.favs) x.time = now + x.day * 86400000L - 60000L * ++k;
        for (Focus x : s.focus) x.time = now + x.day * 86400000L - 60000L * ++k;
        for (SysMsg x : s.sysMessages) x.time = now + x.day * 86400000L;
        picks = s.picks; favs = s.favs; focus = s.focus; sys = s.sysMessages; tags = s.tags;
    }

    static long midnight(int day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, day);
        return c.getTimeInMillis();
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static Map<String, Object> ok(Object data) { return m("response", "success", "code", 1, "data", data); }

    static Map<String, Object> fail(int code, String msg) { return m("response", "fail", "code", code, "msg", msg); }

    static boolean empty(String s) { return s == null || s.trim().isEmpty(); }

    static int num(String s, int def) {
        try { return Integer.parseInt(s.trim()); } catch (Exception e) { return def; }
    }

    String url(String path) { return empty(path) ? "" : path.startsWith("http") ? path : base + path; }

    static int from(Map<String, String> p) {
        int size = Math.max(1, num(p.get("pagesize"), 10));
        return Math.max(0, "0".equals(p.get("page")) && p.get("index") != null ? num(p.get("index"), 0) : (num(p.get("page"), 1) - 1) * size);
    }

    /** page "0" with an index starts at that offset; otherwise 1-based pages of pagesize. */
    static <T> List<T> page(List<T> all, Map<String, String> p) {
        int size = Math.max(1, num(p.get("pagesize"), 10)), from = from(p);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Newest first, or unread first and then newest when the list has a read mark. */
    static <T> List<T> sorted(List<T> l, final Map<T, Long> time, final Map<T, Boolean> read) {
        Collections.sort(l, new Comparator<T>() {
            public int compare(T a, T b) {
                int r = read == null ? 0 : Boolean.compare(read.get(a), read.get(b));
                return r != 0 ? r : Long.compare(time.get(b), time.get(a));
            }
        });
        return l;
    }

    /** Serving a row marks it read, so later pages keep the order page 1 of the list was served in (rows new since go last). */
    <T> List<T> page(String list, List<T> all, Map<String, String> p) {
        final List<Object> order = orders.get(list);
        if (from(p) == 0 || order == null) orders.put(list, new ArrayList<Object>(all));
        else Collections.sort(all, new Comparator<T>() {
            public int compare(T a, T b) { return Integer.compare(rank(a), rank(b)); }
            int rank(T x) { int i = order.indexOf(x); return i < 0 ? Integer.MAX_VALUE : i; }
        });
        return page(all, p);
    }

    List<Rec> live() {
        List<Rec> l = new ArrayList<>();
        Map<Rec, Long> t = new HashMap<>();
        for (Rec r : recs.values()) if (!r.deleted) { l.add(r); t.put(r, r.time); }
        return sorted(l, t, null);
    }

    Rec rec(String id) { Rec r = recs.get(id); return r == null || r.deleted ? null : r; }

    Fav fav(Member me, String recId) {
        if (me != null) for (Fav f : favs) if (f.memberId.equals(me.id) && f.recId.equals(recId)) return f;
        return null;
    }

    int favCount(String recId) { int n = 0; for (Fav f : favs) if (f.recId.equals(recId)) n++; return n; }

    Focus follow(String fan, String star) {
        for (Focus f : focus) if (f.memberId.equals(fan) && f.focusId.equals(star)) return f;
        return null;
    }

    /** The recommendations a member liked, latest like first. */
    List<Rec> liked(String memberId) {
        List<Fav> l = new ArrayList<>();
        Map<Fav, Long> t = new HashMap<>();
        for (Fav f : favs) if (f.memberId.equals(memberId) && rec(f.recId) != null) { l.add(f); t.put(f, f.time); }
        List<Rec> r = new ArrayList<>();
        for (Fav f : sorted(l, t, null)) r.add(recs.get(f.recId));
        return r;
    }

    List<Rec> by(String memberId) {
        List<Rec> l = new ArrayList<>();
        for (Rec r : live()) if (r.memberId.equals(memberId)) l.add(r);
        return l;
    }

    Map<String, Object> recRow(Rec r, Member me) {
        Member a = members.get(r.memberId);
        Book b = books.get(r.bookId);
        return m("member_book_id", r.id, "member_id", r.memberId, "member_name", a.name, "member_avatar", url(a.avatar),
                "book_id", r.bookId, "book_name", b.name, "book_author", b.author, "title", r.title, "detail", r.detail,
                "member_book_img", url(r.img), "start_time", "" + r.time, "fav_num", "" + favCount(r.id),
                "share_num", "" + r.shares, "fav_status", fav(me, r.id) != null ? 1 : 0, "recommended_member", r.recommended);
    }

    List<Object> recRows(List<Rec> l, Member me) {
        List<Object> rows = new ArrayList<>();
        for (Rec r : l) rows.add(recRow(r, me));
        return rows;
    }

    Map<String, Object> letterRow(Letter l, Member me) {
        int n = 0;
        for (String k : letterFavs) if (k.endsWith(":" + l.id)) n++;
        return m("letter_id", l.id, "letter_title", l.title, "letter_detail", l.detail, "letter_sign", l.sign,
                "img_path", url(l.img), "start_time", "" + l.time, "fav_num", "" + n, "share_num", "" + l.shares,
                "fav_status", me != null && letterFavs.contains(me.id + ":" + l.id) ? "1" : "0");
    }

    /** Title of what a comment is on (a live recommendation or a letter), or null. */
    String objectTitle(String id, String type) {
        Rec r = "1".equals(type) ? rec(id) : null;
        Letter l = "2".equals(type) ? letters.get(id) : null;
        return r != null ? r.title : l != null ? l.title : null;
    }

    String objectOwner(Discuss d) {
        Rec r = "1".equals(d.objectType) ? recs.get(d.objectId) : null;
        return r != null ? r.memberId : "0";
    }

    /** Who a comment is addressed to: the replied member, or the recommendation's author. */
    String recipient(Discuss d) { return "0".equals(d.parentId) ? objectOwner(d) : d.discussedMemberId; }

    Map<String, Object> discussRow(Discuss d) {
        Member a = members.get(d.memberId), t = members.get(d.discussedMemberId);
        return m("discuss_id", d.id, "member_id", d.memberId, "member_name", a.name, "member_avatar", url(a.avatar),
                "discuss_content", d.content, "add_time", "" + d.time, "discuss_parent_id", d.parentId,
                "discussed_member_id", d.discussedMemberId, "discussed_member_name", t == null ? "" : t.name,
                "object_id", d.objectId, "object_type", d.objectType);
    }

    List<Discuss> toMe(Member me) {
        List<Discuss> l = new ArrayList<>();
        Map<Discuss, Long> t = new HashMap<>();
        Map<Discuss, Boolean> r = new HashMap<>();
        for (Discuss d : discusses.values())
            if (!d.deleted && me.id.equals(recipient(d)) && !me.id.equals(d.memberId) && objectTitle(d.objectId, d.objectType) != null) {
                l.add(d); t.put(d, d.time); r.put(d, d.read);
            }
        return sorted(l, t, r);
    }

    List<Fav> likesOfMe(Member me) {
        List<Fav> l = new ArrayList<>();
        Map<Fav, Long> t = new HashMap<>();
        Map<Fav, Boolean> r = new HashMap<>();
        for (Fav f : favs) {
            Rec x = rec(f.recId);
            if (x != null && x.memberId.equals(me.id) && !f.memberId.equals(me.id)) { l.add(f); t.put(f, f.time); r.put(f, f.read); }
        }
        return sorted(l, t, r);
    }

    List<Visit> visitsOf(Member me) {
        List<Visit> l = new ArrayList<>();
        Map<Visit, Long> t = new HashMap<>();
        Map<Visit, Boolean> r = new HashMap<>();
        for (Visit v : visits) if (v.hostId.equals(me.id)) { l.add(v); t.put(v, v.time); r.put(v, v.read); }
        return sorted(l, t, r);
    }

    List<SysMsg> sysOf(Member me) {
        List<SysMsg> l = new ArrayList<>(sys);
        Map<SysMsg, Long> t = new HashMap<>();
        Map<SysMsg, Boolean> r = new HashMap<>();
        for (SysMsg s : l) { t.put(s, s.time); r.put(s, sysRead.contains(me.id + ":" + s.id)); }
        return sorted(l, t, r);
    }

    int unreadDiscuss(Member me) { int n = 0; for (Discuss d : toMe(me)) if (!d.read) n++; return n; }

    int unreadLikes(Member me) { int n = 0; for (Fav f : likesOfMe(me)) if (!f.read) n++; return n; }

    int unreadSys(Member me) { int n = 0; for (SysMsg s : sys) if (!sysRead.contains(me.id + ":" + s.id)) n++; return n; }

    int unreadVisits(Member me) { int n = 0; for (Visit v : visitsOf(me)) if (!v.read) n++; return n; }

    /** Checks the sign the way HttpRequestParamHelper makes it, then answers the path. */
    synchronized Object handle(String path, Map<String, String> p) {
        String uid = p.get("uid"), sign = p.get("sign");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) if (!e.getKey().equals("sign")) sb.append(e.getKey()).append(e.getValue());
        String plain = md5(sb.append("YOUR_SIGN_SALT").toString());
        Member me = null;
        if (uid == null || "0".equals(uid)) {
            if (!plain.equals(sign)) return fail(1001, "签名错误");
        } else {
            me = members.get(uid);
            if (me == null || me.token == null) return fail(2, "该帐号已经在其它设备登录");
            if (!md5(plain + me.token).equals(sign)) {
                for (String old : me.oldTokens) if (md5(plain + old).equals(sign)) return fail(2, "该帐号已经在其它设备登录");
                return fail(1001, "签名错误");
            }
        }
        if (me == null && !path.equals("member/thirdlogin") && !path.equals("Index/letter") && !path.equals("Index/letterDetail")
                && !path.equals("Index/indexData") && !path.equals("Book/bookList") && !path.equals("Book/memberBookDetail")
                && !path.equals("Book/tag") && !path.equals("Book/bookDetail") && !path.equals("discuss/discussList")
                && !path.equals("discuss/discussDetail") && !path.equals("member/detail") && !path.equals("member/favoritesList")
                && !path.equals("focus/focusList") && !path.equals("book/bookIndex") && !path.equals("share/shareCallback")) {
            return path.equals("book/get_openim_token") ? m("state", "fail", "msg", "请先登录") : fail(1002, "请先登录");
        }
        long now = System.currentTimeMillis();
        switch (path) {
            case "member/thirdlogin": {
                String openid = p.get("openid"), source = p.get("source");
                if (empty(openid)) return fail(4000, "缺少openid");
                Member u = null;
                for (Member x : members.values()) if (openid.equals(x.openid) && String.valueOf(source).equals(x.source)) u = x;
                if (u == null) {
                    u = new Member();
                    u.id = "" + nextId++;
                    u.openid = openid;
                    u.source = source;
                    u.name = empty(p.get("nickname")) ? "读者" + u.id : p.get("nickname");
                    u.avatar = empty(p.get("avatar")) ? "files/avatar" + (1 + nextId % 4) + ".png" : p.get("avatar");
                    u.sex = p.get("sex");
                    members.put(u.id, u);
                }
                if (u.token != null) u.oldTokens.add(u.token);
                u.token = UUID.randomUUID().toString().replace("-", "");
                u.loginTime = "" + now;
                return ok(m("member_id", u.id, "member_name", u.name, "member_nickname", u.name, "member_signature", u.signature,
                        "member_avatar", url(u.avatar), "member_sex", u.sex, "member_resonance", "0", "member_mobile", "",
                        "token", u.token, "login_time", u.loginTime));
            }
            case "Index/letter": {
                Letter l = null;
                for (Letter x : letters.values()) if (x.time <= now && (l == null || x.time > l.time)) l = x;
                return l == null ? fail(4004, "今天还没有情书") : ok(m("list", m("letter_id", l.id)));
            }
            case "Index/letterDetail": {
                Letter l = letters.get(p.get("id"));
                return l == null ? fail(4004, "情书不存在") : ok(m("list", letterRow(l, me)));
            }
            case "Index/favLetter": {
                Letter l = letters.get(p.get("letter_id"));
                if (l == null) return fail(4004, "情书不存在");
                String k = me.id + ":" + l.id;
                if (!letterFavs.remove(k)) letterFavs.add(k);
                Map<String, Object> row = letterRow(l, me);
                return ok(m("fav_status", row.get("fav_status"), "fav_num", row.get("fav_num")));
            }
            case "Index/indexData": {
                List<Pick> l = new ArrayList<>(picks);
                Map<Pick, Long> t = new HashMap<>();
                for (Pick x : l) t.put(x, x.time);
                List<Object> rows = new ArrayList<>();
                Set<Long> days = new HashSet<>();
                for (Pick x : sorted(l, t, null)) {
                    Rec r = rec(x.recId);
                    if (r == null || x.time < midnight(-6) || x.time >= midnight(1) || !days.add(x.time) || rows.size() == 7) continue;
                    rows.add(m("id", x.id, "start_time", "" + x.time, "book_id", r.bookId, "member_book_id", r.id,
                            "member_id", r.memberId, "pic_url", url(r.img)));
                }
                return ok(m("list", rows));
            }
            case "Book/bookList": {
                List<Rec> l = new ArrayList<>();
                for (Rec r : live()) {
                    if (p.get("book_id") != null ? r.bookId.equals(p.get("book_id"))
                            : p.get("member_id") != null ? r.memberId.equals(p.get("member_id"))
                            : me == null || !dislikes.contains(me.id + ":" + r.id)) l.add(r);
                }
                return ok(m("list", recRows(page(l, p), me)));
            }
            case "Book/memberBookDetail": {
                Rec r = rec(p.get("member_book_id"));
                return r == null ? fail(4004, "书荐已删除") : ok(m("list", recRow(r, me)));
            }
            case "Book/tag":
                return ok(m("list", tags));
            case "Book/bookDetail": {
                Book b = books.get(p.get("book_id"));
                if (b == null) return fail(4004, "书不存在");
                String type = me == null ? null : reading.get(me.id + ":" + b.id);
                return ok(m("list", m("book", m("book_id", b.id, "book_name", b.name, "book_author", b.author, "book_img", url(b.img),
                        "reading_check", "1".equals(type) ? "1" : "0", "read_check", "2".equals(type) ? "1" : "0"))));
            }
            case "Book/reading": {
                Book b = books.get(p.get("book_id"));
                if (b == null) return fail(4004, "书不存在");
                reading.put(me.id + ":" + b.id, p.get("type"));
                return ok(m("book_id", b.id, "type", p.get("type")));
            }
            case "Book/favBook": {
                Rec r = rec(p.get("member_book_id"));
                if (r == null) return fail(4004, "书荐已删除");
                Fav f = fav(me, r.id);
                if (f != null) {
                    favs.remove(f);
                } else {
                    f = new Fav();
                    f.memberId = me.id;
                    f.recId = r.id;
                    f.time = now;
                    f.read = me.id.equals(r.memberId);
                    favs.add(f);
                }
                return ok(m("fav_status", fav(me, r.id) != null ? 1 : 0, "fav_num", "" + favCount(r.id)));
            }
            case "Book/dislike": {
                Rec r = rec(p.get("member_book_id"));
                if (r == null) return fail(4004, "书荐已删除");
                dislikes.add(me.id + ":" + r.id);
                return ok(m("member_book_id", r.id));
            }
            case "book/get_openim_token": {
                String t = UUID.randomUUID().toString().replace("-", "");
                uploadTokens.add(t);
                return m("state", "success", "token", t);
            }
            case "book/addMemberBook":
            case "book/editMemberBook": {
                String name = p.get("book_name"), author = p.get("book_author") == null ? "" : p.get("book_author");
                if (empty(name) || empty(p.get("title")) || empty(p.get("detail"))) return fail(4000, "请填写完整");
                Rec r;
                if (path.equals("book/editMemberBook")) {
                    r = rec(p.get("member_book_id"));
                    if (r == null || !r.memberId.equals(me.id)) return fail(4003, "只能编辑自己的书荐");
                } else {
                    r = new Rec();
                    r.id = "" + nextId++;
                    r.memberId = me.id;
                    r.time = now;
                    recs.put(r.id, r);
                }
                Book b = null;
                for (Book x : books.values()) if (x.name.equals(name) && x.author.equals(author)) b = x;
                if (b == null) {
                    b = new Book();
                    b.id = "" + nextId++;
                    b.name = name;
                    b.author = author;
                    b.img = p.get("book_pic");
                    books.put(b.id, b);
                }
                r.bookId = b.id;
                r.title = p.get("title");
                r.detail = p.get("detail");
                r.img = empty(p.get("book_pic")) ? b.img : p.get("book_pic");
                r.privacy = p.get("book_privacy");
                r.recommended = p.get("recommended_member") == null ? "" : p.get("recommended_member");
                return ok(m("member_book_id", r.id));
            }
            case "Book/delMemberBook": {
                Rec r = rec(p.get("member_book_id"));
                if (r == null || !r.memberId.equals(me.id)) return fail(4003, "只能删除自己的书荐");
                r.deleted = true;
                return ok(m("member_book_id", r.id));
            }
            case "discuss/addDiscuss": {
                if (empty(p.get("discuss_content"))) return fail(4000, "评论不能为空");
                Discuss d = new Discuss();
                String parent = p.get("discuss_parent_id");
                if (!empty(parent) && !"0".equals(parent)) {
                    Discuss par = discusses.get(parent);
                    if (par == null || par.deleted) return fail(5001, "该评论已删除");
                    d.parentId = par.id;
                    d.objectId = par.objectId;
                    d.objectType = par.objectType;
                    d.discussedMemberId = members.containsKey(p.get("discussed_member_id")) ? p.get("discussed_member_id") : par.memberId;
                } else {
                    d.objectId = p.get("object_id");
                    d.objectType = p.get("object_type");
                }
                if (objectTitle(d.objectId, d.objectType) == null) return fail(4004, "评论的内容不存在");
                d.id = "" + nextId++;
                d.memberId = me.id;
                d.content = p.get("discuss_content");
                d.time = now;
                d.read = me.id.equals(recipient(d)) || "0".equals(recipient(d));
                discusses.put(d.id, d);
                return ok(m("discuss_id", d.id));
            }
            case "discuss/delDiscuss": {
                Discuss d = discusses.get(p.get("discuss_id"));
                if (d == null || d.deleted) return fail(5001, "该评论已删除");
                if (!d.memberId.equals(me.id)) return fail(4003, "只能删除自己的评论");
                d.deleted = true;
                return ok(m("discuss_id", d.id));
            }
            case "discuss/discussList": {
                List<Discuss> l = new ArrayList<>();
                Map<Discuss, Long> t = new HashMap<>();
                for (Discuss d : discusses.values())
                    if (!d.deleted && "0".equals(d.parentId) && d.objectId.equals(p.get("object_id")) && d.objectType.equals(p.get("object_type"))) {
                        l.add(d);
                        t.put(d, d.time);
                    }
                List<Object> rows = new ArrayList<>();
                for (Discuss d : page(sorted(l, t, null), p)) rows.add(discussRow(d));
                return ok(m("count", l.size(), "list", rows));
            }
            case "discuss/discussDetail": {
                Discuss par = discusses.get(p.get("discuss_parent_id"));
                if (par == null || par.deleted) return fail(5001, "该评论已删除");
                List<Discuss> l = new ArrayList<>();
                Map<Discuss, Long> t = new HashMap<>();
                for (Discuss d : discusses.values()) if (!d.deleted && par.id.equals(d.parentId)) { l.add(d); t.put(d, -d.time); }
                List<Object> sons = new ArrayList<>();
                for (Discuss d : page(sorted(l, t, null), p)) sons.add(discussRow(d));
                Map<String, Object> row = discussRow(par);
                row.put("son_discusses", sons);
                return ok(m("list", row));
            }
            case "member/detail": {
                Member u = members.get(p.get("member_id"));
                if (u == null) return fail(4004, "用户不存在");
                if (me != null && !me.id.equals(u.id)) {
                    Visit v = null;
                    for (Visit x : visits) if (x.hostId.equals(u.id) && x.visitorId.equals(me.id)) v = x;
                    if (v == null) {
                        v = new Visit();
                        v.hostId = u.id;
                        v.visitorId = me.id;
                        visits.add(v);
                    }
                    v.time = now;
                    v.read = false;
                }
                int fans = 0, follows = 0;
                for (Focus f : focus) { if (f.focusId.equals(u.id)) fans++; if (f.memberId.equals(u.id)) follows++; }
                return ok(m("member_id", u.id, "member_name", u.name, "member_avatar", url(u.avatar), "member_signature", u.signature,
                        "member_books", "" + by(u.id).size(), "member_fav_num", "" + liked(u.id).size(),
                        "member_focus_num", "" + follows, "member_other_focus_num", "" + fans,
                        "focus_status", me != null && follow(me.id, u.id) != null ? 1 : 0));
            }
            case "member/favoritesList":
                return ok(m("list", recRows(page(liked(p.get("member_id")), p), me)));
            case "book/bookIndex": {
                List<Rec> l = "2".equals(p.get("type")) ? liked(p.get("member_id")) : by(p.get("member_id"));
                List<Object> shelf = new ArrayList<>();
                Set<String> seen = new HashSet<>();
                for (int i = 0; i < l.size(); i++)
                    if (seen.add(l.get(i).bookId)) shelf.add(m("member_book_id", l.get(i).id, "title", books.get(l.get(i).bookId).name, "index", i));
                return ok(shelf);
            }
            case "focus/add": {
                Member u = members.get(p.get("focus_member_id"));
                if (u == null) return fail(4004, "用户不存在");
                if (u.id.equals(me.id)) return fail(4003, "不能关注自己");
                Focus f = follow(me.id, u.id);
                if (f != null) {
                    focus.remove(f);
                } else {
                    f = new Focus();
                    f.memberId = me.id;
                    f.focusId = u.id;
                    f.time = now;
                    focus.add(f);
                }
                return ok(m("focus_status", follow(me.id, u.id) != null ? 1 : 0));
            }
            case "focus/focusList": {
                String mid = empty(p.get("member_id")) && me != null ? me.id : p.get("member_id");
                boolean fansList = !"2".equals(p.get("type"));
                List<Focus> l = new ArrayList<>();
                Map<Focus, Long> t = new HashMap<>();
                Map<Focus, Boolean> r = new HashMap<>();
                for (Focus f : focus) if ((fansList ? f.focusId : f.memberId).equals(mid)) { l.add(f); t.put(f, f.time); r.put(f, f.read || !fansList); }
                List<Object> rows = new ArrayList<>();
                for (Focus f : page("focus" + p.get("uid") + mid + fansList, sorted(l, t, r), p)) {
                    Member o = members.get(fansList ? f.memberId : f.focusId);
                    rows.add(m("is_read", r.get(f) ? "1" : "0", "member_id", f.memberId, "focus_member_id", f.focusId,
                            "member_name", o.name, "member_avatar", url(o.avatar), "add_time", "" + f.time));
                    if (fansList && me != null && me.id.equals(mid)) f.read = true;
                }
                return ok(m("list", rows));
            }
            case "member/visitorList": {
                List<Object> rows = new ArrayList<>();
                for (Visit v : page("visits" + me.id, visitsOf(me), p)) {
                    Member o = members.get(v.visitorId);
                    rows.add(m("is_read", v.read ? "1" : "0", "visitor_id", o.id, "visitor_name", o.name,
                            "visitor_avatar", url(o.avatar), "add_time", "" + v.time));
                    v.read = true;
                }
                return ok(m("list", rows));
            }
            case "favorites/likeMeFavList": {
                List<Object> rows = new ArrayList<>();
                for (Fav f : page("likes" + me.id, likesOfMe(me), p)) {
                    Member o = members.get(f.memberId);
                    rows.add(m("is_read", f.read ? "1" : "0", "member_id", o.id, "member_name", o.name, "member_avatar", url(o.avatar),
                            "member_book_id", f.recId, "title", recs.get(f.recId).title, "add_time", "" + f.time));
                    f.read = true;
                }
                return ok(m("list", rows));
            }
            case "discuss/beDiscussed": {
                List<Object> rows = new ArrayList<>();
                for (Discuss d : page("discuss" + me.id, toMe(me), p)) {
                    Map<String, Object> row = discussRow(d);
                    row.put("is_read", d.read ? "1" : "0");
                    row.put("title", objectTitle(d.objectId, d.objectType));
                    row.put("object_member_id", objectOwner(d));
                    rows.add(row);
                    d.read = true;
                }
                return ok(m("list", rows));
            }
            case "member/sysMessage": {
                List<Object> rows = new ArrayList<>();
                for (SysMsg s : page("sys" + me.id, sysOf(me), p)) {
                    rows.add(m("title", s.title, "detail", s.detail, "from", s.from, "add_time", "" + s.time,
                            "is_read", sysRead.add(me.id + ":" + s.id) ? "0" : "1"));
                }
                return ok(m("list", rows));
            }
            case "member/messageNum":
                return ok(m("discuss_num", "" + unreadDiscuss(me), "sys_num", "" + unreadSys(me), "fav_num", "" + unreadLikes(me)));
            case "member/personalCenter":
                return ok(m("member_id", me.id, "member_avatar", url(me.avatar), "member_nickname", me.name,
                        "visitor_num", "" + unreadVisits(me), "message_num", "" + (unreadDiscuss(me) + unreadSys(me) + unreadLikes(me))));
            case "feedback/add":
            case "member/report": {
                if (path.equals("feedback/add") ? empty(p.get("feedback_content")) : empty(p.get("object_id"))) return fail(4000, "内容不能为空");
                Map<String, String> kept = new TreeMap<>(p);
                kept.remove("sign");
                kept.put("add_time", "" + now);
                (path.equals("feedback/add") ? feedback : reports).add(kept);
                return ok(m("count", (path.equals("feedback/add") ? feedback : reports).size()));
            }
            case "share/shareCallback": {
                Rec r = "1".equals(p.get("type")) ? rec(p.get("object_id")) : null;
                Letter l = "2".equals(p.get("type")) ? letters.get(p.get("object_id")) : null;
                if (r == null && l == null) return fail(4004, "分享的内容不存在");
                int n = r != null ? ++r.shares : ++l.shares;
                return ok(m("share_num", "" + n));
            }
            default:
                return null;
        }
    }
}
