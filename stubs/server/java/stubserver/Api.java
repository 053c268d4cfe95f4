// Stand-in for the backend's endpoints: one handler per api1 path, each computing its answer from State and the request.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import stubserver.State.Comment;
import stubserver.State.Item;
import stubserver.State.Message;
import stubserver.State.Pet;
import stubserver.State.Post;
import stubserver.State.Question;
import stubserver.State.Record;
import stubserver.State.Timed;
import stubserver.State.User;
import stubserver.StubServer.Req;

class Api {
    static final int OK = 200;
    static final String NOT_LOGIN = "用户未登录";
    private static final int LOGIN = 0, OPTIONAL = 1, REQUIRED = 2;

    interface H {
        Object run(Req r) throws Exception;
    }

    private final State st;
    private final StubServer srv;
    private final Map<String, H> routes = new HashMap<>();
    private final Map<String, Integer> gates = new HashMap<>();
    private final Random random = new Random();

    private static class NotLogin extends RuntimeException {
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    private void on(String path, int gate, H h) {
        routes.put(path, h);
        gates.put(path, gate);
    }

    Object answer(String path, Req r) throws Exception {
        int i = path.indexOf("api1/");
        if (i < 0) {
            return page(path.substring(1));
        }
        String key = path.substring(i + 5);
        H h = routes.get(key);
        if (h == null) {
            return null;
        }
        int gate = gates.get(key);
        Integer uid = st.sessions.get(r.token);
        r.user = uid == null ? null : st.user(uid);
        try {
            if (gate != LOGIN && (!r.token.isEmpty() && r.user == null || gate == REQUIRED && r.user == null)) {
                throw new NotLogin();
            }
            return h.run(r);
        } catch (NotLogin e) {
            return res(600001, NOT_LOGIN, null);
        } catch (Fail e) {
            return res(e.code, e.getMessage(), null);
        }
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    static Map<String, Object> res(int code, String desc, Object obj) {
        return m("code", code, "desc", desc, "obj", obj);
    }

    static Map<String, Object> ok(Object obj) {
        return res(OK, "成功", obj);
    }

    static Map<String, Object> ok(String desc, Object obj) {
        return res(OK, desc, obj);
    }

    static final Comparator<Timed> NEWEST = Comparator.comparingLong((Timed t) -> t.time).thenComparingInt(t -> t.id).reversed();

    <T> Map<String, Object> okPage(List<T> all, Req r, Function<T, Object> f) {
        return ok(page(all, r).stream().map(f).toList());
    }

    static boolean liked(Set<Integer> likes, User me) {
        return me != null && likes.contains(me.id);
    }

    static int uid(Req r, String key) {
        return r.i(key, r.user == null ? 0 : r.user.id);
    }

    static <T> T need(T x, String desc) {
        if (x == null) throw new Fail(610053, desc);
        return x;
    }

    static <T> List<T> page(List<T> all, Req r) {
        int num = Math.max(1, r.i("pageNum", r.i("page", 1)));
        int size = Math.max(1, r.i("pageSize", 10));
        int from = Math.min(all.size(), (num - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static String fmt(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
    }

    static String ago(long t) {
        long min = (System.currentTimeMillis() - t) / 60000;
        if (min < 1) return "刚刚";
        if (min < 60) return min + "分钟前";
        if (min < 24 * 60) return min / 60 + "小时前";
        return min / 60 / 24 + "天前";
    }

    static boolean today(long t) {
        return fmt(t).substring(0, 10).equals(fmt(System.currentTimeMillis()).substring(0, 10));
    }

    static long birthMillis(String b) {
        try {
            return b.contains("-") ? new SimpleDateFormat("yyyy-MM-dd").parse(b).getTime() : Long.parseLong(b);
        } catch (Exception e) {
            return 0;
        }
    }

    static String age(String birthday) {
        long b = birthMillis(birthday);
        if (b == 0) return "";
        int months = (int) ((System.currentTimeMillis() - b) / (30.44 * 24 * 3600_000L));
        return months >= 12 ? months / 12 + "岁" + (months % 12 > 0 ? months % 12 + "个月" : "") : Math.max(months, 1) + "个月";
    }

    private String verified(Req r) {
        String phone = r.s("phoneNumber");
        if (!"verified".equals(st.smsCodes.get(phone))) throw fail("请先获取验证码");
        return phone;
    }

    private User me(Req r) {
        if (r.user == null) throw new NotLogin();
        return r.user;
    }

    private static Fail fail(String desc) {
        return new Fail(600000, desc);
    }

    private String name(int uid) {
        User u = st.user(uid);
        return u == null ? "" : u.name;
    }

    private String photo(int uid) {
        User u = st.user(uid);
        return u == null ? "" : srv.url(u.photo);
    }

    /** 0 none, 1 I follow them, 2 they follow me, 3 both. */
    private int relation(User me, int other) {
        User o = st.user(other);
        if (me == null || o == null) return 0;
        return (me.follows.contains(other) ? 1 : 0) + (o.follows.contains(me.id) ? 2 : 0);
    }

    private List<User> fansOf(int uid) {
        return st.users.stream().filter(u -> u.follows.contains(uid)).toList();
    }

    private boolean visible(Post p, User me) {
        if (p.deleted) return false;
        if (me == null) return true;
        User author = st.user(p.userId);
        return !me.hiddenPosts.contains(p.id) && !me.blocked.contains(p.userId) && (author == null || !author.blocked.contains(me.id));
    }

    private List<Post> posts(User me, Predicate<Post> f) {
        return st.posts.stream().filter(p -> visible(p, me) && f.test(p))
                .sorted(NEWEST).collect(Collectors.toList());
    }

    private int commentCount(int postId, boolean answers) {
        return (int) st.comments.stream().filter(c -> !c.deleted && c.postId == postId && (c.type == 9) == answers).count();
    }

    private Post needPost(int id) {
        return need(st.post(id), "该动态已被删除");
    }

    private Question needQuestion(int id) {
        return need(st.question(id), "该问题已被删除");
    }

    private String label(Post p) {
        State.Topic t = st.topic(p.topicId);
        return t == null ? "" : t.name;
    }

    private List<String> imgUrls(Post p) {
        return p.imgs.stream().map(i -> srv.url(i[0])).toList();
    }

    private Object photos(Post p) {
        return p.imgs.stream().map(i -> m("photo", srv.url(i[0]))).toList();
    }

    /** FollowShowDynamicObj.Data */
    private Object dynamic(Post p, User me) {
        return m("sid", p.id, "userId", p.userId, "userHeadImg", photo(p.userId), "userNickName", name(p.userId),
                "createTime", p.time, "title", p.title, "content", p.content, "label", label(p), "labelId", p.topicId,
                "type", p.type, "likeNum", p.likes.size(), "commentNum", commentCount(p.id, false),
                "ifLike", liked(p.likes, me), "imgsList", photos(p),
                "videoUrl", srv.url(p.video), "videoImg", srv.url(p.videoImg));
    }

    /** SelectObj.Data: 0 article, 1 post, 2 article link, 3 video post. */
    private Object select(Post p, User me) {
        int type = p.type == 3 ? 0 : p.type == 1 ? 2 : p.type == 2 || p.type == 10 ? 3 : 1;
        return m("sid", p.id, "userId", p.userId, "userNickName", name(p.userId), "userHeadImg", photo(p.userId),
                "type", type, "title", p.title, "subtitle", p.type == 3 ? p.content.replaceAll("<[^>]*>", "") : "",
                "content", p.content, "label", label(p), "labelId", p.topicId, "imgList", imgUrls(p),
                "videoUrl", srv.url(p.video), "videoImg", srv.url(p.videoImg), "likeNum", p.likes.size(),
                "commentNum", commentCount(p.id, false), "ifLike", liked(p.likes, me));
    }

    /** UserDataObj.Data and OthersUserObj.ObjBean */
    private Object userInfo(User u, User me) {
        List<Pet> pets = petsOf(u);
        String petMsg = pets.isEmpty() ? "" : pets.get(0).name + " " + breedName(pets.get(0).breedId) + " " + age(pets.get(0).birthday);
        boolean newFans = st.messages.stream().anyMatch(x -> x.toUserId == u.id && x.typeNum == 1 && !x.read);
        return m("userCode", u.id, "name", u.name, "photo", srv.url(u.photo), "backGround", srv.url(u.backGround),
                "sex", u.sex, "birthday", birthMillis(u.birthday) == 0 ? "" : String.valueOf(birthMillis(u.birthday)), "city", u.city, "explain", u.explain, "petMsg", petMsg.trim(),
                "fansCount", fansOf(u.id).size(), "attentionCount", u.follows.size(),
                "dynamicCount", posts(me, p -> p.userId == u.id && p.type != 4).size(), "ifNewFans", newFans,
                "relation", relation(me, u.id), "certificationStatus", u.expert, "certificationId", u.expert == 0 ? 0 : u.id);
    }

    private List<Pet> petsOf(User u) {
        List<Pet> l = st.pets.stream().filter(p -> p.userId == u.id).collect(Collectors.toList());
        l.sort(Comparator.comparingInt(p -> p.id == u.homePetId ? 0 : 1));
        return l;
    }

    private String breedName(int id) {
        Item b = State.find(st.breeds, id);
        return b == null ? "" : b.name;
    }

    /** ChangePetObj: flag "0" for the pet shown on Home. */
    private Object pet(Pet p, User owner) {
        boolean home = owner != null && (owner.homePetId == p.id || petsOf(owner).get(0) == p);
        return m("sid", p.id, "petNickName", p.name, "petHeadImgUrl", srv.url(p.headImg), "petBreedpage", breedName(p.breedId),
                "petAge", age(p.birthday), "flag", home ? "0" : "1");
    }

    private void notify(int to, User from, int typeNum, int targetType, int targetId, String text) {
        if (from != null && to == from.id || st.user(to) == null) return;
        Message msg = new Message();
        msg.id = st.nextId();
        msg.toUserId = to;
        msg.fromUserId = from == null ? 0 : from.id;
        msg.typeNum = typeNum;
        msg.targetType = targetType;
        msg.targetId = targetId;
        msg.text = text;
        msg.time = System.currentTimeMillis();
        st.messages.add(msg);
    }

    private boolean doneToday(User u, int type) {
        return st.records.stream().anyMatch(x -> x.userId == u.id && x.type == type && today(x.time));
    }

    /** Adds the task's points once a day; false when already done today. */
    private boolean earn(User u, int type) {
        Item task = State.find(st.tasks, type);
        if (task == null || doneToday(u, type)) return false;
        Record rec = new Record();
        rec.userId = u.id;
        rec.type = type;
        rec.points = task.num;
        rec.item = task.name;
        rec.time = System.currentTimeMillis();
        st.records.add(rec);
        u.points += task.num;
        return true;
    }

    private Map<String, Object> session(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        st.sessions.put(token, u.id);
        return m("userId", u.id, "token", token, "phoneNumber", u.phone, "name", u.name, "photo", srv.url(u.photo));
    }

    private User newUser(String phone, String name) {
        User u = new User();
        u.id = st.nextId();
        u.phone = phone;
        u.name = name;
        u.photo = "img/u" + u.id + ".png";
        u.backGround = "img/bg_u" + u.id + ".png";
        u.explain = "";
        u.sex = "";
        u.birthday = "";
        u.city = "";
        st.users.add(u);
        return u;
    }

    private Comment addComment(User me, int postId, int type, String text, int parentId, int toUserId, List<String> imgs) {
        Comment c = new Comment();
        c.id = st.nextId();
        c.postId = postId;
        c.userId = me.id;
        c.type = type;
        c.content = text;
        c.parentId = parentId;
        c.toUserId = toUserId;
        c.img = imgs.isEmpty() ? "" : imgs.get(0);
        c.time = System.currentTimeMillis();
        st.comments.add(c);
        return c;
    }

    private List<Comment> answers(int qid) {
        return st.comments.stream().filter(c -> !c.deleted && c.type == 9 && c.postId == qid && c.parentId == 0).toList();
    }

    private List<Object> replies(Comment c) {
        return st.comments.stream().filter(x -> !x.deleted && x.parentId == c.id).map(x -> (Object) m("fromUserId", x.userId, "fromUserName", name(x.userId),
                "toUserName", name(x.toUserId), "replyContent", x.content, "smallImg", srv.url(x.img), "bigImg", srv.url(x.img))).toList();
    }

    private List<String> lenientList(String json) {
        List<String> l = new ArrayList<>();
        try {
            JsonElement e = JsonParser.parseString(json);
            for (JsonElement x : e.isJsonArray() ? e.getAsJsonArray() : new JsonArray()) {
                l.add(x.isJsonObject() ? x.getAsJsonObject().get("labelName").getAsString() : x.getAsString());
            }
        } catch (Exception e) {
            for (String s : json.split(",")) {
                if (!s.trim().isEmpty()) l.add(s.trim());
            }
        }
        return l;
    }

    private static String text(String s) {
        return s == null ? "" : s.trim();
    }

    // ---------------------------------------------------------------- endpoints

    Api(State st, StubServer srv) {
        this.st = st;
        this.srv = srv;
        login();
        content();
        social();
        pets();
        questions();
        signIn();
        misc();
    }

    private void login() {
        on("login/sendVerifyCode", LOGIN, r -> {
            String phone = r.s("phoneNumber");
            if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号码！");
            String code = String.format("%06d", random.nextInt(1000000));
            st.smsCodes.put(phone, code);
            // Nothing is sent to the phone here: the code appears only on the server's standard
            // output, and codeVerify checks the client's code against the stored one.
            System.out.println("[stub-server] SMS verify code for " + phone + ": " + code);
            return ok("验证码已发送", null);
        });
        on("login/codeVerify", LOGIN, r -> {
            String phone = r.s("phoneNumber");
            String code = st.smsCodes.get(phone);
            if (code == null || !code.equals(r.s("code"))) throw fail("验证码错误");
            st.smsCodes.put(phone, "verified");
            return ok("验证成功", null);
        });
        on("login/judge", LOGIN, r -> {
            String phone = verified(r);
            User u = st.userByPhone(phone);
            if (u == null) throw fail("用户不存在");
            st.smsCodes.remove(phone);
            return ok("登录成功", session(u));
        });
        on("login/register", LOGIN, r -> {
            String phone = verified(r);
            if (st.userByPhone(phone) != null) throw fail("该手机号已注册");
            if (r.s("password").isEmpty()) throw fail("密码不能为空");
            User u = newUser(phone, "用户" + phone.substring(phone.length() - 4));
            u.password = r.s("password");
            st.smsCodes.remove(phone);
            return ok("注册成功", session(u));
        });
        on("login/password", LOGIN, r -> {
            User u = st.userByPhone(r.s("phoneNumber"));
            if (u == null) throw fail("用户不存在");
            if (u.password == null || !u.password.equals(r.s("password"))) throw fail("密码错误");
            return ok("登录成功", session(u));
        });
        on("login/thirdPartLogin", LOGIN, r -> {
            String code = r.s("code");
            if (!"3".equals(r.s("loginType")) || code.isEmpty()) throw fail("授权登录失败，请重试！");
            User u = st.users.stream().filter(x -> code.equals(x.qq)).findFirst().orElse(null);
            if (u == null) {
                u = newUser("", "QQ用户" + code.substring(Math.max(0, code.length() - 4)));
                u.qq = code;
            }
            return ok("登录成功", session(u));
        });
        on("login/loginOut", LOGIN, r -> {
            Integer uid = st.sessions.remove(r.token);
            return uid == null ? res(600001, NOT_LOGIN, null) : ok("退出成功", null);
        });
        on("login/checkPassword", REQUIRED, r -> {
            if (!r.s("password").equals(me(r).password)) throw fail("原密码错误");
            return ok("验证成功", null);
        });
        on("login/updatePassword", REQUIRED, r -> {
            User u = me(r);
            if (r.s("password").isEmpty()) throw fail("密码不能为空");
            u.password = r.s("password");
            return ok("修改成功", m("userId", u.id, "token", r.token, "phoneNumber", u.phone));
        });
        H profile = r -> {
            User u = me(r);
            for (String k : new String[]{"name", "explain", "sex", "birthday", "city"}) {
                if (r.params.containsKey(k)) {
                    String v = r.s(k);
                    switch (k) {
                        case "name": u.name = v; break;
                        case "explain": u.explain = v; break;
                        case "sex": u.sex = v; break;
                        case "birthday": u.birthday = v; break;
                        default: u.city = v;
                    }
                }
            }
            List<String> ph = r.files("photo"), bg = r.files("backGround");
            if (!ph.isEmpty()) u.photo = ph.get(0);
            else if (r.params.containsKey("photo") && !r.s("photo").isEmpty()) u.photo = r.s("photo");
            if (!bg.isEmpty()) u.backGround = bg.get(0);
            else if (r.params.containsKey("backGround") && !r.s("backGround").isEmpty()) u.backGround = r.s("backGround");
            return ok("修改成功", 1);
        };
        on("login/updateUserMessageNew", REQUIRED, profile);
        on("login/updateUserMessage", REQUIRED, profile);
    }

    private void content() {
        on("choiceness/getListChoiceness", OPTIONAL, r -> okPage(posts(r.user, p -> p.type != 4 && p.type != 8), r, p -> select(p, r.user)));
        on("userDynamic/showAttentionDynamic", REQUIRED, r -> {
            User me = me(r);
            return okPage(posts(me, p -> (me.follows.contains(p.userId) || p.userId == me.id) && p.type != 3 && p.type != 4), r, p -> dynamic(p, me));
        });
        H userPosts = r -> {
            int uid = uid(r, "fromUserId");
            List<Post> l = posts(r.user, p -> p.userId == uid && p.type != 4);
            if (r.i("type", 2) == 3) l.sort(Comparator.comparingInt((Post p) -> p.likes.size()).reversed());
            return okPage(l, r, p -> dynamic(p, r.user));
        };
        on("userDynamic/showDynamic", OPTIONAL, userPosts);
        on("userDynamic/showDynamicAll", OPTIONAL, r -> okPage(posts(r.user, p -> p.type != 3 && p.type != 4), r, p -> dynamic(p, r.user)));
        on("userDynamic/showLabelListDynamic", OPTIONAL, r -> okPage(posts(r.user, p -> p.topicId == r.i("sid", -1)), r, p -> dynamic(p, r.user)));
        on("userDynamic/showDynamicLabelList", OPTIONAL, r -> okPage(st.topics, r, t -> m("sid", t.id, "labelImg", srv.url(t.img),
                "activeNumber", posts(null, p -> p.topicId == t.id).size(), "onlookersNumber", t.onlookers)));
        on("userDynamic/showLabelDetail", OPTIONAL, r -> {
            State.Topic t = st.topic(r.i("sid", -1));
            if (t == null) throw fail("话题不存在");
            t.onlookers++;
            return ok(m("labelName", t.name, "labelContent", t.intro, "activeNumber", posts(null, p -> p.topicId == t.id).size(),
                    "onlookersNumber", t.onlookers));
        });
        on("userDynamic/showDetailMessage", OPTIONAL, r -> {
            Post p = needPost(r.i("sid", -1));
            if (!visible(p, r.user)) throw new Fail(610053, "该动态已被删除");
            return ok(m("type", p.video == null || p.video.isEmpty() ? p.type : 70, "title", p.title, "content", p.content, "createTime", fmt(p.time),
                    "likeNumber", p.likes.size(), "commentNum", commentCount(p.id, false),
                    "like", liked(p.likes, r.user), "videoUrl", srv.url(p.video),
                    "videoImg", srv.url(p.videoImg), "imgList", photos(p)));
        });
        H publish = r -> {
            User me = me(r);
            List<String> imgs = r.files("imgList"), video = r.files("video");
            String title = text(r.s("title")), content = text(r.s("content"));
            int type = r.i("type", 0);
            if (title.isEmpty() && content.isEmpty() && imgs.isEmpty() && video.isEmpty()) throw fail("发布内容不能为空");
            if (type == 1 && !content.startsWith("http")) throw fail("请输入正确的文章链接");
            Post p = new Post();
            p.id = st.nextId();
            p.userId = me.id;
            p.type = type;
            p.title = title;
            p.content = content;
            p.time = System.currentTimeMillis();
            p.topicId = r.i("sid", 0);
            p.eventId = r.i("activityId", 0);
            if (p.eventId > 0) p.type = 8;
            if (p.topicId > 0 && st.topic(p.topicId) == null) p.topicId = 0;
            List<String> captions = lenientList(r.s("imgContextList"));
            for (int i = 0; i < imgs.size(); i++) {
                p.imgs.add(new String[]{imgs.get(i), i < captions.size() ? captions.get(i) : ""});
            }
            if (!video.isEmpty()) {
                p.video = video.get(0);
                p.videoImg = "img/cover" + p.id + ".png";
            }
            st.posts.add(p);
            earn(me, 2);
            return ok("发布成功", 1);
        };
        on("userDynamic/publishDynamicNew", REQUIRED, publish);
        on("activity/joinActivity", REQUIRED, publish);
        on("userDynamic/deleteDynamic", REQUIRED, r -> {
            Post p = needPost(r.i("dynamicId", -1));
            if (p.userId != me(r).id) throw fail("只能删除自己的动态");
            p.deleted = true;
            return ok("删除成功", 1);
        });
        on("userDynamic/putDynamicHot", REQUIRED, r -> {
            Post p = needPost(r.i("dynamicId", -1));
            p.shares++;
            earn(me(r), 6);
            return ok("分享成功", 1);
        });
        on("likeList/detailLike", REQUIRED, r -> {
            User me = me(r);
            Post p = needPost(r.i("sid", -1));
            boolean like = r.i("type", 1) == 1;
            if (like && p.likes.add(me.id)) notify(p.userId, me, 0, p.type == 3 ? 3 : p.type == 4 ? 4 : p.type == 8 ? 8 : 1, p.id, "赞了你的作品");
            if (!like) p.likes.remove(me.id);
            return ok(like ? "点赞成功" : "取消点赞", 1);
        });
        on("likeList/commentLike", REQUIRED, r -> {
            User me = me(r);
            Comment c = need(st.comment(r.i("sid", -1)), "该评论已被删除");
            boolean like = r.i("type", 1) == 1;
            if (like && c.likes.add(me.id)) notify(c.userId, me, 0, c.type, c.postId, "赞了你的" + (c.type == 9 ? "回答" : "评论"));
            if (!like) c.likes.remove(me.id);
            return ok(like ? "点赞成功" : "取消点赞", 1);
        });
        on("likeList/likeList", REQUIRED, r -> {
            User me = me(r);
            List<Object> l = new ArrayList<>();
            for (Post p : posts(me, p -> p.userId == me.id)) { // who liked my posts: newest post first, latest like first
                List<Integer> who = new ArrayList<>(p.likes);
                Collections.reverse(who);
                who.forEach(u -> l.add(m("createTime", fmt(p.time), "userBo", m("userId", u, "userNickName", name(u), "userHeadImg", photo(u)))));
            }
            return ok(page(l, r));
        });
        on("comment/commentList", OPTIONAL, r -> {
            int sid = r.i("sid", -1);
            List<Comment> l = st.comments.stream().filter(c -> !c.deleted && c.postId == sid && c.parentId == 0 && c.type != 9)
                    .sorted(NEWEST).toList();
            return okPage(l, r, c -> m("sid", c.id, "fromUserId", c.userId, "fromUserName", name(c.userId),
                    "fromUserHeadImg", photo(c.userId), "commentTime", fmt(c.time), "commentContent", c.content,
                    "smallImg", srv.url(c.img), "bigImg", srv.url(c.img), "likeNum", c.likes.size(),
                    "ifLike", liked(c.likes, r.user),
                    "replyListBoArrayList", replies(c)));
        });
        on("comment/saveComment", REQUIRED, r -> {
            User me = me(r);
            Post p = needPost(r.i("sid", -1));
            String text = text(r.s("commentContent"));
            if (text.isEmpty() && r.files(null).isEmpty()) throw fail("评论内容不能为空");
            Comment c = addComment(me, p.id, r.i("type", 1), text, 0, p.userId, r.files(null));
            notify(p.userId, me, 2, c.type, c.id, text);
            return ok("评论成功", 1);
        });
        on("comment/saveReply", REQUIRED, r -> {
            User me = me(r);
            Comment parent = need(st.comment(r.i("commentId", -1)), "该评论已被删除");
            String text = text(r.s("replyContent"));
            if (text.isEmpty()) throw fail("回复内容不能为空");
            int to = r.i("toUserId", parent.userId);
            if (st.user(to) == null) to = parent.userId;
            Comment c = addComment(me, parent.postId, parent.type, text, parent.id, to, r.files(null));
            notify(to, me, 2, c.type, c.id, text);
            return ok("回复成功", 1);
        });
        on("comment/specialistCommentList", REQUIRED, r -> {
            User me = me(r);
            List<Comment> l = st.comments.stream().filter(c -> !c.deleted && c.type != 9 && c.userId != me.id
                    && st.post(c.postId) != null && st.post(c.postId).userId == me.id)
                    .sorted(NEWEST).toList();
            return okPage(l, r, c -> {
                Post p = st.post(c.postId);
                return m("commentId", c.id, "commentUserId", c.userId, "commentUserName", name(c.userId), "commentPicture", photo(c.userId),
                        "commentContent", c.content, "dynamicId", p.id, "dynamicContent", p.title == null || p.title.isEmpty() ? p.content : p.title,
                        "dynamicPicture", p.imgs.isEmpty() ? srv.url(p.videoImg) : srv.url(p.imgs.get(0)[0]), "userId", me.id);
            });
        });
        on("comment/deleteDynamicComment", REQUIRED, r -> {
            User me = me(r);
            Comment c = need(st.comment(r.i("commentId", -1)), "该评论已被删除");
            Post p = st.post(c.postId);
            if (c.userId != me.id && (p == null || p.userId != me.id)) throw fail("无权删除该评论");
            c.deleted = true;
            return ok("删除成功", 1);
        });
        on("petClass/getPetClassList", OPTIONAL, r -> okPage(posts(r.user, p -> p.type == 4), r, p -> m("sid", p.id,
                "title", p.title, "imgList", imgUrls(p), "likeNum", p.likes.size(), "commentNum", commentCount(p.id, false),
                "ifLike", liked(p.likes, r.user), "userBo", m("userId", p.userId, "userNickName", name(p.userId),
                        "userHeadImg", photo(p.userId), "intro", st.user(p.userId).explain))));
        on("petClass/getPetClassByUserId", OPTIONAL, r -> {
            int uid = r.i("userId", 0);
            User t = st.user(uid);
            if (t == null) t = st.posts.stream().filter(p -> p.type == 4 && !p.deleted).map(p -> st.user(p.userId)).findFirst().orElse(null);
            if (t == null) throw fail("暂无课程");
            User teacher = t;
            List<Post> l = posts(r.user, p -> p.type == 4 && p.userId == teacher.id);
            return ok(m("info", m("userId", t.id, "nickName", t.name, "realName", t.name, "headImg", srv.url(t.photo), "info", t.explain,
                    "expertType", t.expert == 1 ? "认证专家" : "", "relation", relation(r.user, t.id), "borrow", l.stream().mapToInt(p -> p.likes.size()).sum(),
                    "fansNum", fansOf(t.id).size(), "totalNum", l.size()),
                    "list", page(l, r).stream().map(p -> m("sid", p.id, "nickName", teacher.name, "headImg", srv.url(teacher.photo), "title", p.title,
                            "videoImg", srv.url(p.videoImg), "likeNum", p.likes.size(), "ifLike", liked(p.likes, r.user)))
                            .toList()));
        });
        on("petClass/getPetClassDetail", OPTIONAL, r -> {
            Post p = needPost(r.i("sid", -1));
            return ok(m("sid", p.id, "userId", p.userId, "nickName", name(p.userId), "headImg", photo(p.userId), "title", p.title,
                    "videoUrl", srv.url(p.video), "videoImg", srv.url(p.videoImg), "likeNum", p.likes.size(),
                    "commentNum", commentCount(p.id, false), "relation", relation(r.user, p.userId),
                    "ifLike", liked(p.likes, r.user)));
        });
        on("userDynamic/fileUpLoad", REQUIRED, r -> {
            me(r);
            List<String> l = r.files(null).stream().map(srv::url).toList();
            if (l.isEmpty()) throw fail("请选择文件");
            return ok("上传成功", l);
        });
        on("myCenter/getImg", OPTIONAL, r -> {
            int uid = uid(r, "userId");
            List<String> l = new ArrayList<>();
            for (Post p : posts(r.user, p -> p.userId == uid)) {
                l.addAll(imgUrls(p));
            }
            return ok(page(l, r));
        });
    }

    private void social() {
        H payAttention = r -> {
            User me = me(r);
            int other = r.i("followUserId", -1);
            if (other == me.id) return res(600000, "不能关注自己", -1);
            if (st.user(other) == null) throw fail("用户不存在");
            if (!me.follows.remove(other)) {
                me.follows.add(other);
                notify(other, me, 1, 0, me.id, "关注了你");
            }
            int rel = relation(me, other);
            return ok((rel & 1) == 1 ? "关注成功" : "取消关注", rel);
        };
        on("userAttention/payAttention", REQUIRED, payAttention);
        on("userAttention/userFansList", OPTIONAL, r -> {
            int uid = uid(r, "fromUserId");
            User u = st.user(uid);
            if (u == null) throw fail("用户不存在");
            List<User> l = r.i("type", 1) == 2 ? fansOf(uid) : u.follows.stream().map(st::user).toList();
            return okPage(l, r, x -> m("sid", x.id, "userNickName", x.name, "headImgUrl", srv.url(x.photo),
                    "explain", x.explain, "relation", relation(r.user, x.id)));
        });
        on("myCenter/getUser", OPTIONAL, r -> {
            User u = st.user(uid(r, "userId"));
            if (u == null) throw fail("用户不存在");
            return ok(userInfo(u, r.user));
        });
        on("slip/searchPeople", OPTIONAL, r -> {
            String key = text(r.s("key").isEmpty() ? r.s("searchContext") : r.s("key"));
            return people(r, u -> key.isEmpty() || u.name.contains(key) || key.equals(u.phone) || key.equals(String.valueOf(u.id)),
                    (a, b) -> 0, "explan");
        });
        on("slip/getPopularPeople", OPTIONAL, r -> people(r, u -> true, Comparator.comparingInt((User u) -> fansOf(u.id).size()).reversed(), "explan"));
        on("slip/getPeoplePosition", OPTIONAL, r -> {
            double lat = r.d("lat"), lon = r.d("lon");
            return people(r, u -> true, Comparator.comparingDouble(u -> Math.hypot(u.lat - lat, u.lon - lon)), "explain");
        });
        on("slip/setPeoplePosition", OPTIONAL, r -> {
            if (r.user != null) {
                r.user.lat = r.d("lat");
                r.user.lon = r.d("lon");
            }
            return ok(null);
        });
        on("report/shielding", REQUIRED, r -> {
            Post p = needPost(r.i("sid", -1));
            me(r).hiddenPosts.add(p.id);
            return ok("屏蔽成功", 1);
        });
        on("report/shieldingUser", REQUIRED, r -> {
            User me = me(r);
            int uid = r.i("userId", -1);
            if (st.user(uid) == null || uid == me.id) throw fail("用户不存在");
            if (r.i("type", 0) == 1) me.blocked.remove(uid);
            else me.blocked.add(uid);
            return ok(r.i("type", 0) == 1 ? "已取消屏蔽" : "屏蔽成功", 1);
        });
        on("report/shieldingUserList", REQUIRED, r -> ok(page(new ArrayList<>(me(r).blocked), r).stream().map(st::user)
                .map(u -> m("sid", u.id, "nickName", u.name, "photo", srv.url(u.photo), "explain", u.explain)).toList()));
        on("report/getReportType", OPTIONAL, r -> ok(st.reportTypes.stream().map(t -> m("sid", t.id, "reportType", t.name)).toList()));
        on("report/saveReport", REQUIRED, r -> {
            if (text(r.s("reportReason")).isEmpty() && r.s("rid").isEmpty()) throw fail("举报内容不能全为空！");
            Map<String, String> rep = new LinkedHashMap<>(r.params);
            rep.put("userId", String.valueOf(me(r).id));
            st.reports.add(rep);
            return ok("举报成功", 1);
        });
        on("uplus/informationNum", OPTIONAL, r -> {
            User me = r.user;
            int[] n = new int[3];
            for (Message x : st.messages) {
                if (me != null && x.toUserId == me.id && !x.read) n[x.typeNum]++;
            }
            int sys = me == null ? 0 : Math.max(0, st.notices.size() - me.noticesSeen);
            return ok(m("likeNum", n[0], "followNum", n[1], "commentNum", n[2], "systemMessageNum", sys,
                    "systemMessage", st.notices.isEmpty() ? new ArrayList<>() : List.of(notice(st.notices.get(st.notices.size() - 1)))));
        });
        on("uplus/information", REQUIRED, r -> {
            User me = me(r);
            int typeNum = r.i("typeNum", 0);
            List<Object> comment = new ArrayList<>(), likes = new ArrayList<>(), follow = new ArrayList<>(), sys = new ArrayList<>();
            if (typeNum == 3) {
                List<Item> l = new ArrayList<>(st.notices);
                java.util.Collections.reverse(l);
                page(l, r).forEach(x -> sys.add(notice(x)));
                me.noticesSeen = st.notices.size();
            } else {
                List<Message> l = st.messages.stream().filter(x -> x.toUserId == me.id && x.typeNum == typeNum)
                        .sorted(NEWEST).toList();
                for (Message x : page(l, r)) {
                    x.read = true;
                    (typeNum == 0 ? likes : typeNum == 1 ? follow : comment).add(message(x, me));
                }
            }
            return ok(m("comment", comment, "likes", likes, "follow", follow, "systemMessage", sys));
        });
        on("expert/getPetExpertList", OPTIONAL, r -> okPage(st.users.stream().filter(u -> u.expert == 1).toList(), r, u -> m("userId", u.id,
                "userNickName", u.name, "expertTypeName", "认证专家", "explain", u.explain, "articleNum", posts(null, p -> p.userId == u.id).size(),
                "fansNum", fansOf(u.id).size(), "relation", relation(r.user, u.id))));
        on("expert/getAttestationMsg", REQUIRED, r -> ok(srv.url(me(r).backGround)));
        on("expert/ifInviteOrRegister", REQUIRED, r -> {
            String phone = r.s("phoneNum").replaceAll("\\D", "");
            User u = st.userByPhone(phone);
            return ok(u != null ? "该用户已注册" : "邀请链接", srv.url("download?inviter=" + me(r).id + "&phone=" + phone));
        });
    }

    private Object people(Req r, Predicate<User> f, Comparator<User> order, String explainKey) {
        return okPage(st.users.stream().filter(u -> (r.user == null || u.id != r.user.id) && f.test(u)).sorted(order).toList(), r,
                u -> m("sid", u.id, "userCode", String.valueOf(u.id), "nickName", u.name, "photo", srv.url(u.photo), explainKey, u.explain,
                        "attention", r.user != null && r.user.follows.contains(u.id)));
    }

    private Map<String, Object> notice(Item n) {
        return m("updateTime", fmt(n.time), "content", n.name + "：" + n.text, "linkUrl", srv.url(n.url));
    }

    /** TMsgObj beans: the like, comment and follow entries of one message. */
    private Map<String, Object> message(Message x, User me) {
        User from = st.user(x.fromUserId);
        if (x.typeNum == 1) {
            return m("userId", x.fromUserId, "photo", photo(x.fromUserId), "title", name(x.fromUserId),
                    "content", from == null || from.explain.isEmpty() ? x.text : from.explain, "followOrUnfollow", relation(me, x.fromUserId));
        }
        Comment c = x.typeNum == 2 ? st.comment(x.targetId) : null;
        int type = x.targetType, target = c != null ? c.postId : x.targetId;
        Question q = type == 9 ? st.question(target) : null;
        Post p = type == 9 ? null : st.post(target);
        boolean active = (type == 9 ? q != null : p != null) && (x.typeNum != 2 || c != null);
        String info = q != null ? q.text : p == null ? "" : p.title == null || p.title.isEmpty() ? p.content : p.title;
        int msgType = q == null ? type : q.kind == 1 ? 9 : q.kind == 2 ? 10 : 11;
        return m("userId", x.fromUserId, "photo", photo(x.fromUserId), "title", name(x.fromUserId), "info", info, "content", x.text,
                "updateTime", fmt(x.time), "active", active, "afterDeleteInfo", "该内容已被删除", "type", msgType, "parentSid", target,
                "parentUserId", q != null ? q.userId : p == null ? 0 : p.userId, "activityID", p == null ? 0 : p.eventId,
                "qid", String.valueOf(target), "status", q == null ? "" : String.valueOf(q.kind - 1), "context", q == null ? "" : q.text,
                "petCommentNum", q == null ? 0L : (long) answers(q.id).size());
    }

    private void pets() {
        on("petMsg/getHomePetList", REQUIRED, r -> ok(petsOf(me(r)).stream().map(p -> pet(p, r.user)).toList()));
        on("petMsg/getMyPet", OPTIONAL, r -> {
            User u = st.user(uid(r, "userId"));
            if (u == null) throw fail("用户不存在");
            return okPage(petsOf(u), r, p -> pet(p, u));
        });
        on("petMsg/changeHomePet", REQUIRED, r -> {
            Pet p = st.pet(r.i("sid", -1));
            if (p == null || p.userId != me(r).id) throw fail("宠物不存在");
            me(r).homePetId = p.id;
            return ok("切换成功", 1);
        });
        on("petMsg/getPetMsg", OPTIONAL, r -> {
            Pet p = st.pet(r.i("petId", -1));
            if (p == null) throw fail("宠物不存在");
            return ok(m("sid", p.id, "petNickName", p.name, "petHeadImgUrl", srv.url(p.headImg), "petSignautre", p.signature,
                    "petBreedpageId", p.breedId, "breedName", breedName(p.breedId), "sex", p.sex, "petBirthday", birthMillis(p.birthday),
                    "lableList", p.labels.stream().map(l -> m("labelName", l)).toList()));
        });
        on("petMsg/setPetMsg", REQUIRED, r -> {
            User me = me(r);
            int sid = r.i("sid", 0);
            Pet p = sid == 0 ? new Pet() : st.pet(sid);
            if (p == null || sid != 0 && p.userId != me.id) throw fail("宠物不存在");
            if (text(r.s("petNickName")).isEmpty()) throw fail("请输入昵称");
            p.name = text(r.s("petNickName"));
            if (!r.s("petHeadImgUrl").isEmpty()) p.headImg = r.s("petHeadImgUrl");
            p.sex = r.i("sex", p.sex);
            p.breedId = r.i("petBreedpageId", p.breedId);
            if (!r.s("petBirthday").isEmpty()) p.birthday = r.s("petBirthday");
            p.signature = r.s("petSignautre");
            if (sid == 0) {
                p.id = st.nextId();
                p.userId = me.id;
                st.pets.add(p);
                if (me.homePetId == 0) me.homePetId = p.id;
            }
            return ok(sid == 0 ? "添加成功" : "修改成功", 1);
        });
        on("petMsg/dePetMsg", REQUIRED, r -> {
            Pet p = st.pet(r.i("sid", -1));
            if (p == null || p.userId != me(r).id) throw fail("宠物不存在");
            st.pets.remove(p);
            if (me(r).homePetId == p.id) me(r).homePetId = 0;
            return ok("删除成功", 1);
        });
        on("petMsg/getbreed", OPTIONAL, r -> {
            List<Object> groups = new ArrayList<>();
            for (int t = 0; t < 3; t++) {
                int type = t;
                groups.add(m("petBreedList", st.breeds.stream().filter(b -> b.type == type)
                        .map(b -> m("sid", b.id, "breedName", b.name)).toList()));
            }
            return ok(groups);
        });
        on("petMsg/getPetLableList", OPTIONAL, r -> {
            Pet p = st.pet(r.i("petId", r.i("sid", -1)));
            Set<String> all = new LinkedHashSet<>(st.petLabels);
            if (p != null) all.addAll(p.labels);
            return ok(all.stream().map(l -> m("labelName", l, "flag", p != null && p.labels.contains(l))).toList());
        });
        on("petMsg/savePetLable", REQUIRED, r -> {
            Pet p = st.pet(r.i("petId", -1));
            if (p == null || p.userId != me(r).id) throw fail("宠物不存在");
            List<String> l = lenientList(r.s("petLable"));
            if (l.size() > 6) throw fail("最多可选择6个标签");
            p.labels = l;
            return ok("保存成功", 1);
        });
    }

    /** PetAskExpandListObj.ObjBean, which also carries the keys of PetAskDetailObj.ObjBean. */
    private List<Object> answerList(Question q, User me) {
        return answers(q.id).stream().sorted(NEWEST).map(c -> (Object) m("sid", c.id,
                "userId", c.userId, "userNickName", name(c.userId), "headImgUrl", photo(c.userId), "distanceTime", ago(c.time),
                "context", c.content, "followNum", c.likes.size(), "ifLike", liked(c.likes, me),
                "replyListBos", replies(c))).toList();
    }

    private Object answer(Req r, int qid) {
        User me = me(r);
        Question q = needQuestion(qid);
        String text = text(r.s("context"));
        if (text.isEmpty()) throw fail("回答不能为空");
        Comment c = addComment(me, q.id, 9, text, 0, q.userId, r.files(null));
        notify(q.userId, me, 2, 9, c.id, text);
        earn(me, 8);
        return ok("回答成功", 1);
    }

    private Object ask(Req r, int kind, String text) {
        User me = me(r);
        if (text(text).isEmpty()) throw fail("请填写您的问题");
        Question q = new Question();
        q.id = st.nextId();
        q.userId = me.id;
        q.kind = kind;
        q.text = text(text);
        q.petType = r.i("petType", 0);
        q.questionType = r.i("questionType", 0);
        q.productId = r.i("insuranceId", 0);
        q.time = System.currentTimeMillis();
        st.questions.add(q);
        earn(me, 4);
        return ok("提问成功", 1);
    }

    private void questions() {
        H list = r -> {
            String key = r.s("content");
            int kind = r.params.containsKey("content") ? 2 : r.i("type", 1), pet = r.i("petType", 0);
            List<Question> l = st.questions.stream().filter(q -> q.kind == kind && (pet == 0 || q.petType == pet) && q.text.contains(key))
                    .sorted(NEWEST).toList();
            return okPage(l, r, q -> m("sid", q.id, "context", q.text, "createTime", q.time, "petType", q.petType,
                    "questionType", q.questionType, "replyNum", answers(q.id).size(), "petQuestionComment", answers(q.id).stream()
                            .limit(1).map(c -> m("userId", c.userId, "userNickName", name(c.userId), "headImgUrl", photo(c.userId), "context", c.content))
                            .toList()));
        };
        on("petQuestion/getQuestionList", OPTIONAL, list);
        on("petQuestion/getQueryAskQuickDocterList", OPTIONAL, list);
        on("petQuestion/getQuestionDetail", OPTIONAL, r -> ok(page(answerList(needQuestion(r.i("qId", -1)), r.user), r)));
        on("setAskQuickDocter/getAskQuickDocterDetails", OPTIONAL, r -> ok(page(answerList(needQuestion(r.i("sid", -1)), r.user), r)));
        on("quizAndComment/getQuiz", OPTIONAL, r -> ok(page(answerList(needQuestion(r.i("quizId", -1)), r.user), r)));
        on("petQuestion/getQuestionRepluNum", OPTIONAL, r -> ok(m("replyNum", answers(needQuestion(r.i("sid", -1)).id).size())));
        on("petQuestion/setQuestion", REQUIRED, r -> ask(r, r.i("type", 1) == 2 ? 2 : 1, r.s("context")));
        on("quizAndComment/setQuiz", REQUIRED, r -> ask(r, 3, r.s("quiz")));
        on("petQuestion/setQuestionComment", REQUIRED, r -> answer(r, r.i("qId", -1)));
        on("quizAndComment/setQuizComment", REQUIRED, r -> answer(r, r.i("quizId", -1)));
        on("quizAndComment/getQuizList", OPTIONAL, r -> {
            int pid = r.i("insuranceId", 0);
            List<Question> l = st.questions.stream().filter(q -> q.kind == 3 && q.productId == pid)
                    .sorted(NEWEST).toList();
            return okPage(l, r, q -> m("sid", q.id, "insuranceId", q.productId, "quiz", q.text, "replyNum", answers(q.id).size(),
                    "quizReplyBoList", answers(q.id).stream().map(c -> m("context", c.content, "distanceTime", ago(c.time))).toList()));
        });
        H hot = r -> ok(page(st.hotWords, r));
        on("homePage/hotWordsList", OPTIONAL, hot);
        on("petQuestion/getAskDocHotWords", OPTIONAL, hot);
        on("petQuestion/setAskDocHotWords", OPTIONAL, r -> {
            String key = text(r.s("key"));
            if (!key.isEmpty()) {
                st.hotWords.remove(key);
                st.hotWords.add(0, key);
            }
            return ok(null);
        });
    }

    /** MY_SIGN and GET_INTEGRAL: the sign state (SignInRecordObj) together with the sign page (SignInObj); timeNow/timeLast are this and last month, the ranking tabs' names. */
    private Object signPage(User me) {
        List<Record> todaySigns = st.records.stream().filter(x -> x.type == 1 && today(x.time)).toList();
        String month = fmt(System.currentTimeMillis()).substring(0, 7);
        int monthDays = me == null ? 0 : (int) st.records.stream().filter(x -> x.userId == me.id && x.type == 1 && fmt(x.time).startsWith(month)).count();
        Calendar c = Calendar.getInstance();
        int monthNow = c.get(Calendar.MONTH) + 1;
        c.add(Calendar.MONTH, -1);
        List<Object> tasks = new ArrayList<>();
        for (Item t : st.tasks) {
            boolean done = me != null && doneToday(me, t.id);
            tasks.add(m("appKey", t.id, "ifComplete", done, "integerNum", t.num, "integralItem", t.name, "integerProgressNum", 1,
                    "integerProgress", done ? 1 : 0, "ifString", done ? "已完成" : t.id == 1 ? "签到" : "去完成"));
        }
        return m("ifSignIn", me != null && doneToday(me, 1), "headPhoto", me == null ? "" : srv.url(me.photo), "userName", me == null ? "" : me.name,
                "headPhotoList", todaySigns.stream().limit(7).map(x -> photo(x.userId)).toList(),
                "itegralPeople", todaySigns.size(), "integerSum", me == null ? 0 : me.points, "integralMonth", monthDays,
                "timeNow", monthNow, "timeLast", c.get(Calendar.MONTH) + 1, "integralConfigurations", tasks);
    }

    private List<Object> ranking(Req r, int monthsBack) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -monthsBack);
        String month = new SimpleDateFormat("yyyy-MM").format(c.getTime());
        List<User> l = new ArrayList<>(st.users);
        Map<Integer, int[]> sum = new HashMap<>();
        for (Record x : st.records) {
            if (fmt(x.time).startsWith(month)) {
                int[] s = sum.computeIfAbsent(x.userId, k -> new int[2]);
                s[0] += x.points;
                s[1] += x.type == 1 ? 1 : 0;
            }
        }
        l.removeIf(u -> !sum.containsKey(u.id));
        l.sort(Comparator.comparingInt((User u) -> sum.get(u.id)[0]).reversed());
        return page(l, r).stream().map(u -> (Object) m("userId", u.id, "userNickName", u.name, "headImg", srv.url(u.photo),
                "integralSumMonth", sum.get(u.id)[0], "nowDay", sum.get(u.id)[1])).toList();
    }

    private void signIn() {
        on("signIn/getMySign", OPTIONAL, r -> ok(signPage(r.user)));
        on("signIn/getIntegral", OPTIONAL, r -> ok(signPage(r.user)));
        on("signIn/setIntegral", REQUIRED, r -> {
            int type = r.i("type", 1);
            if (State.find(st.tasks, type) == null) throw fail("未知的积分任务");
            if (!earn(me(r), type)) throw fail(type == 1 ? "今日已签到" : "今日已完成");
            return ok(type == 1 ? "签到成功" : "积分已到账", 1);
        });
        on("signIn/getSignGoodsList", OPTIONAL, r -> okPage(st.goods, r, g -> m("sid", g.id, "goodsName", g.name,
                "imgUrl", srv.url(g.img), "integral", g.num, "price", g.extra == null ? "" : g.extra)));
        on("signIn/getIntegralList", OPTIONAL, r -> ok(ranking(r, r.i("type", 0) == 1 ? 1 : 0)));
        on("signIn/getSignInList", OPTIONAL, r -> ok(ranking(r, 0)));
        H records = r -> {
            User me = me(r);
            List<Record> l = st.records.stream().filter(x -> x.userId == me.id)
                    .sorted(NEWEST).toList();
            return okPage(l, r, x -> m("integralSource", x.item, "time", fmt(x.time), "integer", x.points));
        };
        on("signIn/getIntegralRecord", REQUIRED, records);
        on("signIn/signRecord", REQUIRED, records);
    }

    private void misc() {
        on("homePage/getHomePageHospital", OPTIONAL, r -> ok(page(hospitals(r, ""), r)));
        on("petHospitalMsg/search", OPTIONAL, r -> ok(page(hospitals(r, text(r.s("searchContext"))), r)));
        on("homePage/searchHomePage", OPTIONAL, r -> "2".equals(r.s("type")) ? ok(page(hospitals(r, text(r.s("searchContext"))), r))
                : routes.get("slip/searchPeople").run(r));
        on("activity/getActivityList", OPTIONAL, r -> okPage(st.events, r, e -> m("title", e.title, "subTitle", e.intro,
                "content", srv.url(e.url), "linkUrl", srv.url(e.url), "imgList", List.of(srv.url(e.img)))));
        on("insurance/getInsurancePage", OPTIONAL, r -> ok(m("homeBannerList", st.products.stream().filter(p -> p.num == 1)
                        .map(p -> m("imgUrl", srv.url(p.img))).toList(),
                "petInsuranceList", page(st.products, r).stream().map(p -> m("sid", p.id, "title", p.name, "imgUrl", srv.url(p.img),
                        "price", Integer.parseInt(p.extra))).toList())));
        on("petNews/getFrontPage", OPTIONAL, r -> {
            List<Object> days = new ArrayList<>();
            for (int i = 0; i < st.news.size(); i += 3) {
                days.add(m("dateTime", String.valueOf(st.news.get(i).time), "petFrontPageBoList",
                        st.news.subList(i, Math.min(st.news.size(), i + 3)).stream().map(n -> m("sid", n.id, "title", n.name,
                                "newsPic", srv.url(n.img))).toList()));
            }
            return ok(page(days, r));
        });
        on("homeBackground/getHomeBackgroundList", OPTIONAL, r -> ok(st.backgrounds.stream().map(b -> m("sid", b.id, "combination", srv.url(b.img),
                "backgroundUrl", srv.url(b.img), "color", b.extra, "ifCheck", r.user != null && r.user.backgroundId == b.id)).toList()));
        on("homeBackground/getHomeBackgroundDefault", OPTIONAL, r -> {
            Item b = State.find(st.backgrounds, r.user == null ? 0 : r.user.backgroundId);
            if (b == null) b = st.backgrounds.get(0);
            return ok(m("color", b.extra, "backgroundUrl", srv.url(b.img)));
        });
        on("homeBackground/changeBackground", REQUIRED, r -> {
            Item b = State.find(st.backgrounds, r.i("sid", -1));
            if (b == null) throw fail("背景不存在");
            me(r).backgroundId = b.id;
            return ok("更换成功", 1);
        });
        on("version/getVersion", OPTIONAL, r -> ok(m("version", st.version.name, "versionCode", st.version.num, "title", "发现新版本 " + st.version.name,
                "paragraph", st.version.text, "ifUpdate", Integer.parseInt(st.version.extra))));
        on("likeList/isProductMap", OPTIONAL, r -> ok(st.storeKeys));
        on("feedback/setFeedback", REQUIRED, r -> {
            if (text(r.s("reason")).isEmpty()) throw fail("反馈内容不能为空");
            st.feedbacks.add(Map.of("userId", String.valueOf(me(r).id), "reason", text(r.s("reason"))));
            return ok("感谢您的反馈", 1);
        });
        on("uplus/startupHomepage", OPTIONAL, r -> {
            if (r.user != null) r.user.deviceId = r.s("deviceId");
            return ok(null);
        });
        H track = r -> {
            st.tracking.add(new LinkedHashMap<>(r.params));
            return ok(null);
        };
        on("buryingPoint/duration", OPTIONAL, track);
        on("buryingPoint/frequency", OPTIONAL, track);
    }

    private List<Object> hospitals(Req r, String key) {
        double lat = r.d("lat"), lon = r.d("lon");
        String city = r.s("city");
        return st.hospitals.stream().filter(h -> (key.isEmpty() || h.name.contains(key) || h.address.contains(key) || h.text.contains(key))
                        && (city.isEmpty() || !key.isEmpty() || city.equals(h.city)))
                .sorted(Comparator.comparingDouble(h -> Math.hypot(h.lat - lat, h.lon - lon)))
                .map(h -> (Object) m("shopName", h.name, "shopPic", List.of(srv.url(h.img)), "shopAddress", h.address, "detailAddress", h.city + h.address,
                        "cityName", h.city, "distance", lat == 0 && lon == 0 ? "" : String.format("%.1f", 111 * Math.hypot(h.lat - lat, h.lon - lon)),
                        "shopPhone", h.phone, "reting", h.rating, "price", h.price, "openTime", h.openTime, "intro", h.text, "equipment", h.equipment,
                        "institutionCode", h.code, "ifCooperation", h.num == 1, "ifInsured", h.num == 1))
                .toList();
    }

    /** The H5 pages that the answers link to, drawn from the state. */
    private String page(String path) {
        String last = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\D.*", "");
        int id = last.matches("\\d{1,9}") ? Integer.parseInt(last) : -1;
        State.Event e = st.events.stream().filter(x -> x.id == id).findFirst().orElse(null);
        Item n = State.find(st.notices, id), g = State.find(st.goods, id), pr = State.find(st.products, id);
        Post post = st.post(id);
        String[] tb = path.startsWith("activity/") && e != null ? new String[]{e.title, e.intro}
                : path.startsWith("notice/") && n != null ? new String[]{n.name, n.text}
                : path.startsWith("template/dynamic/") && post != null ? new String[]{post.title, post.content}
                : path.startsWith("shop/detail/") && g != null ? new String[]{g.name, g.num + " 积分"}
                : path.startsWith("product/detail/") && pr != null ? new String[]{pr.name, pr.text} : null;
        return tb == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + tb[0] + "</title></head><body><h3>" + tb[0] + "</h3><div>" + tb[1] + "</div></body></html>";
    }
}
