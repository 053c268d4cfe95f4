// State of the backend stand-in: in memory, seeded at start from seed.json (stubs/server/data/stubserver/seed.json).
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

public class State {
    public List<User> users = new ArrayList<>();
    public List<Pet> pets = new ArrayList<>();
    public List<Post> posts = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<Topic> topics = new ArrayList<>();
    public List<Event> events = new ArrayList<>();
    public List<Item> hospitals = new ArrayList<>();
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

    /** A post (type 0 images, 1 article link, 2 video, 10 expert video), an editor's article (3), a class (4) or an event entry (8). */
    public static class Post {
        public int id, userId, type, topicId, eventId, shares;
        public String title, content, video, videoImg;
        public List<String[]> imgs = new ArrayList<>();
        public long time;
        public boolean deleted;
        public Set<Integer> likes = new LinkedHashSet<>();
    }

    /** A comment on a post, class or question (the answers of a question are its comments), with its replies. */
    public static class Comment {
        public int id, postId, userId, type, toUserId, parentId;
        public String content, img;
        public long time;
        public boolean deleted;
        public Set<Integer> likes = new LinkedHashSet<>();
    }

    public static class Topic {
        public int id;
        public String name, img, intro;
        public int onlookers;
    }

    public static class Event {
        public int id, type;
        public String title, img, url, intro;
        public long start, end;
    }

    /** Plain records: hospitals, products, goods, notices, backgrounds, report types, breeds, news, tasks, version. */
    public static class Item {
        public int id, type, num;
        public String name, img, text, url, phone, address, city, extra;
        public double lat, lon;
        public long time;
    }

    /** A pet question (kind 1), a doctor question (kind 2) or a product question (kind 3, productId). */
    public static class Question {
        public int id, userId, kind, petType, questionType, productId;
        public String text;
        public long time;
    }

    /** A notice to a user: typeNum 0 like, 1 follow, 2 comment; read once listed. */
    public static class Message {
        public int id, toUserId, fromUserId, typeNum, targetId, targetType;
        public String text;
        public long time;
        public boolean read;
    }

    /** A points entry: type 1 sign-in, 2 post, 4 question, 6 share, 7 share the app, 8 answer. */
    public static class Record {
        public int userId, type, points;
        public String item;
        public long time;
    }

    static State load() {
        try (InputStream in = open()) {
            State s = StubServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), State.class);
            long now = System.currentTimeMillis();
            for (Post p : s.posts) {
                p.time = now - p.time * 3600_000L;
            }
            for (Comment c : s.comments) {
                c.time = now - c.time * 3600_000L;
            }
            for (Question q : s.questions) {
                q.time = now - q.time * 3600_000L;
            }
            for (Item n : s.notices) {
                n.time = now - n.time * 3600_000L;
            }
            for (Record r : s.records) {
                r.time = now - r.time * 3600_000L;
            }
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    private static InputStream open() throws Exception {
        InputStream in = State.class.getResourceAsStream("/stubserver/seed.json");
        return in != null ? in : Files.newInputStream(Paths.get("stubs/server/data/stubserver/seed.json"));
    }

    synchronized int nextId() {
        return (int) ++idSeq;
    }

    public User user(int id) {
        for (User u : users) {
            if (u.id == id) return u;
        }
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users) {
            if (phone.equals(u.phone)) return u;
        }
        return null;
    }

    public Post post(int id) {
        for (Post p : posts) {
            if (p.id == id && !p.deleted) return p;
        }
        return null;
    }

    public Pet pet(int id) {
        for (Pet p : pets) {
            if (p.id == id) return p;
        }
        return null;
    }

    public Comment comment(int id) {
        for (Comment c : comments) {
            if (c.id == id && !c.deleted) return c;
        }
        return null;
    }

    public Topic topic(int id) {
        for (Topic t : topics) {
            if (t.id == id) return t;
        }
        return null;
    }

    public Question question(int id) {
        for (Question q : questions) {
            if (q.id == id) return q;
        }
        return null;
    }

    public static Item find(List<Item> l, int id) {
        for (Item i : l) {
            if (i.id == id) return i;
        }
        return null;
    }
}
