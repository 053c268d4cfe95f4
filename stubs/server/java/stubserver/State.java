// State of the backend stand-in: in memory, seeded at start from seed.json (stubs/server/data/stubserver/seed.json,
// or the file that -Dchongpet.seed names).
package stubserver;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class State {
    public List<User> users = new ArrayList<>();
    public List<Pet> pets = new ArrayList<>();
    public List<Post> posts = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<Topic> topics = new ArrayList<>();
    public List<Event> events = new ArrayList<>();
    public List<Hospital> hospitals = new ArrayList<>();
    public List<Item> products = new ArrayList<>();
    public List<Item> goods = new ArrayList<>();
    public List<Item> notices = new ArrayList<>();
    public List<Item> backgrounds = new ArrayList<>();
    public List<Item> reportTypes = new ArrayList<>();
    public List<Item> breeds = new ArrayList<>();
    public List<Item> news = new ArrayList<>();
    public List<String> petLabels = new ArrayList<>();
    public List<String> hotWords = new ArrayList<>();
    public List<Question> questions = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<Record> records = new ArrayList<>();
    public List<Item> tasks = new ArrayList<>();
    public List<Map<String, String>> reports = new ArrayList<>();
    public List<Map<String, String>> feedbacks = new ArrayList<>();
    public List<Map<String, String>> tracking = new ArrayList<>();
    public Map<String, Integer> storeKeys = new LinkedHashMap<>();
    public Item version = new Item();
    public Map<String, Integer> sessions = new LinkedHashMap<>();
    public Map<String, String> smsCodes = new LinkedHashMap<>();
    public long idSeq = 1000;

    public static class User {
        public int id;
        public String phone, password, name, photo, backGround, explain, sex, birthday, city, qq;
        public int expert, points, homePetId, backgroundId, noticesSeen;
        public String deviceId;
        public double lat, lon;
        public Set<Integer> follows = new LinkedHashSet<>(), blocked = new LinkedHashSet<>();
        public Set<Integer> hiddenPosts = new LinkedHashSet<>();
    }

    public static class Pet {
        public int id, userId, sex, breedId;
        public String name, headImg, birthday, signature;
        public List<String> labels = new ArrayList<>();
    }

    public static class Timed {
        public int id;
        public long time;
    }

    /** A post (type 0 images, 1 article link, 2 video, 10 expert video), an editor's article (3), a class (4) or an event entry (8). */
    public static class Post extends Timed {
        public int userId, type, topicId, eventId, shares;
        public String title, content, video, videoImg;
        public List<String[]> imgs = new ArrayList<>();
        public boolean deleted;
        public Set<Integer> likes = new LinkedHashSet<>();
    }

    /** A comment on a post, class or question (the answers of a question are its comments), with its replies. */
    public static class Comment extends Timed {
        public int postId, userId, type, toUserId, parentId;
        public String content, img;
        public boolean deleted;
        public Set<Integer> likes = new LinkedHashSet<>();
    }

    public static class Topic {
        public int id;
        public String name, img, intro;
        public int onlookers;
    }

    public static class Event {
        public int id;
        public String title, img, url, intro;
    }

    /** Plain records: hospitals, products, goods, notices, backgrounds, report types, breeds, news, tasks, version. */
    public static class Item extends Timed {
        public int type, num;
        public String name, img, text, url, extra;
    }

    public static class Hospital extends Item {
        public String phone, address, city, openTime, rating, equipment, code;
        public double lat, lon;
        public int price;
    }

    /** A pet question (kind 1), a doctor question (kind 2) or a product question (kind 3, productId). */
    public static class Question extends Timed {
        public int userId, kind, petType, questionType, productId;
        public String text;
    }

    /** A notice to a user: typeNum 0 like, 1 follow, 2 comment; read once listed. */
    public static class Message extends Timed {
        public int toUserId, fromUserId, typeNum, targetId, targetType;
        public String text;
        public boolean read;
    }

    /** A points entry: type 1 sign-in, 2 post, 4 question, 6 share, 7 share the app, 8 answer. */
    public static class Record extends Timed {
        public int userId, type, points;
        public String item;
    }

    static State load() {
        try (InputStream in = open()) {
            State s = StubServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), State.class);
            long now = System.currentTimeMillis();
            for (List<? extends Timed> l : List.of(s.posts, s.comments, s.questions, s.notices, s.news, s.records)) {
                for (Timed t : l) {
                    t.time = now - t.time * 3600_000L;
                }
            }
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    private static InputStream open() throws Exception {
        if (System.getProperty("chongpet.seed") != null) { // another seed, e.g. a copy with other settings
            return Files.newInputStream(Paths.get(System.getProperty("chongpet.seed")));
        }
        InputStream in = State.class.getResourceAsStream("/stubserver/seed.json");
        return in != null ? in : Files.newInputStream(Paths.get("stubs/server/data/stubserver/seed.json"));
    }

    synchronized int nextId() {
        return (int) ++idSeq;
    }

    private static <T> T first(List<T> l, Predicate<T> p) {
        for (T x : l) {
            if (p.test(x)) return x;
        }
        return null;
    }

    public User user(int id) {
        return first(users, u -> u.id == id);
    }

    public User userByPhone(String phone) {
        return first(users, u -> phone.equals(u.phone));
    }

    public Post post(int id) {
        return first(posts, p -> p.id == id && !p.deleted);
    }

    public Pet pet(int id) {
        return first(pets, p -> p.id == id);
    }

    public Comment comment(int id) {
        return first(comments, c -> c.id == id && !c.deleted);
    }

    public Topic topic(int id) {
        return first(topics, t -> t.id == id);
    }

    public Question question(int id) {
        return first(questions, q -> q.id == id);
    }

    public static <T extends Item> T find(List<T> l, int id) {
        return first(l, i -> i.id == id);
    }
}
