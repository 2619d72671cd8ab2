package kz.albevo.map;

public final class R {
    private R() {}

    public static final class string {
        public static final int map_not_available;

        private string() {}

        static {
            map_not_available = 2131887265;
        }
    }
}
