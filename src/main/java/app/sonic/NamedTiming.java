package app.sonic;

public class NamedTiming {
    public long start;
    public long duration;
    public String name;

    private NamedTiming() {
    }

    /**
     * The only way to create one, as the constructor is private. The fields remain public and
     * mutable.
     */
    public static NamedTiming create(String name, long start, long duration) {
        NamedTiming nt = new NamedTiming();
        nt.name = name;
        nt.start = start;
        nt.duration = duration;
        return nt;
    }
}
