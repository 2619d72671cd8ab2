package kz.dalbebex.stub

import kz.dalbebex.stub.StubServer.Answer

/**
 * STAND-IN for the app's server: the search, region and category endpoints (search,
 * regions, categories, complexes, favorites). State lives in memory in this object: a few seeded
 * regions, categories and adverts; answers are computed from it and the request (filter by
 * category, region, price and rooms; counts per category and section, and of a search; grouping on the map).
 * Residential complexes are listed by region and page at `/complex/search` and shown on the map
 * (`/complex/mapSearch`, `/complex/mapObject`, `/complex/getMapComplexes`). The map's sub-regions of a
 * region come from the api's `v1/categories/parameters/getOneDependent.json` (key = the parent region).
 * It also keeps the user's favourite adverts (api `v1/favorites/...`) and saved searches
 * (app `/savedSearches/create`, api `/v1/savedSearches/...`), which the app's calls change.
 * AppApi paths start with "/", so they are served at the host root.
 */
object SearchRoutes {

    class Region(
        val id: Long, val name: String, val parentId: Long?, val level: Int,
        val lat: Double, val lon: Double, val alias: String,
    )

    class Category(val id: Int, val section: String, val title: String, val fullTitle: String, val name: String)

    class Advert(
        val id: Long, val categoryId: Int, val regionId: Long, val price: Long, val rooms: Int,
        val lat: Double, val lon: Double, val title: String,
    )

    class Complex(
        val id: Long, val name: String, val alias: String, val regionAlias: String, val address: String,
        val priceFrom: Long, val stateLabel: String, val isPaid: Boolean,
        val lat: Double = 0.0, val lon: Double = 0.0,
    )

    class FavoriteAdvert(val advertId: Long, var note: String, var updatedAt: String, val type: String = "1")

    class SavedSearch(
        val id: Int, val title: String, val createdAt: String, val query: Map<String, String>,
        var notificationsEnabled: Boolean = true, var extendedTimes: Int = 0,
    )

    val regions = mutableListOf<Region>()
    val categories = mutableListOf<Category>()
    val adverts = mutableListOf<Advert>()
    val favorites = mutableListOf<FavoriteAdvert>()
    val complexes = mutableListOf<Complex>()
    val savedSearches = mutableListOf<SavedSearch>()
    /** The flags the complexes' filter form offers besides the region and the price: field name to its JSON; none when seeded. */
    val complexFormFlags = mutableMapOf<String, String>()
    private var favoritesUpdatedAt = 0L
    private var nextSavedSearchId = 1

    init {
        seed()
    }

    /** Back to the seeded state. */
    @Synchronized
    fun seed() {
        regions.clear(); categories.clear(); adverts.clear(); favorites.clear(); savedSearches.clear(); complexes.clear(); complexFormFlags.clear()
        favoritesUpdatedAt = 0L; nextSavedSearchId = 1
        // Levels as the app's tree counts them (country 0, oblast 1): cities 2, their districts 3.
        // The app reads region 1 as the whole country (its "Все регионы"): the tree's root, the cities under it.
        regions += Region(1, "Казахстан", null, 0, 48.0, 67.0, "kazakhstan")
        regions += Region(4, "Алматы", 1, 2, 43.238, 76.945, "almaty")
        regions += Region(2, "Астана", 1, 2, 51.128, 71.430, "astana")
        regions += Region(3, "Шымкент", 1, 2, 42.317, 69.587, "shymkent")
        regions += Region(11, "Алмалинский р-н", 4, 3, 43.250, 76.910, "almaty-almalinskij")
        regions += Region(12, "Бостандыкский р-н", 4, 3, 43.220, 76.920, "almaty-bostandykskij")
        regions += Region(21, "Есильский р-н", 2, 3, 51.100, 71.420, "astana-esilskij")
        regions += Region(31, "Абайский р-н", 3, 3, 42.340, 69.570, "shymkent-abajskij")
        regions += Region(32, "Енбекшинский р-н", 3, 3, 42.320, 69.600, "shymkent-enbekshinskij")
        categories += Category(1, "sell", "Квартиры", "Продажа квартир", "flat")
        categories += Category(3, "sell", "Дома", "Продажа домов", "house")
        categories += Category(2, "rent", "Квартиры", "Аренда квартир", "flat")
        adverts += Advert(101, 1, 11, 30_000_000, 2, 43.251, 76.911, "2-комнатная квартира, 54 м²")
        adverts += Advert(102, 1, 12, 45_000_000, 3, 43.221, 76.921, "3-комнатная квартира, 80 м²")
        adverts += Advert(103, 1, 21, 25_000_000, 1, 51.101, 71.421, "1-комнатная квартира, 38 м²")
        adverts += Advert(104, 3, 11, 90_000_000, 5, 43.252, 76.912, "Дом, 200 м²")
        adverts += Advert(105, 2, 12, 250_000, 2, 43.222, 76.922, "2-комнатная квартира посуточно")
        complexes += Complex(501, "ЖК Алатау", "alatau", "almaty", "Алматы, ул. Абая 1", 35_000_000, "Строится", true, 43.262, 76.862)
        complexes += Complex(502, "ЖК Тенгри", "tengri", "almaty", "Алматы, пр. Аль-Фараби 10", 52_000_000, "Сдан", false, 43.200, 76.950)
        complexes += Complex(503, "ЖК Есиль", "esil", "astana", "Астана, ул. Сарайшык 5", 28_000_000, "Строится", false, 51.120, 71.430)
    }

    fun install() {
        StubServer.route("/region/getAllRegions") { Answer(200, regionsJson()) }
        StubServer.route("/region/getAgentRegions") {
            Answer(200, """{"status":"ok","regions":[${regions.filter { it.level == 2 }.joinToString(",") { "\"${it.id}\"" }}]}""")
        }
        StubServer.route("/category/getSearchList") { Answer(200, searchListJson()) }
        StubServer.route("/category/getAdvertCounters") { call -> Answer(200, countersJson(call.params["section"])) }
        StubServer.route("/category/getSearchParams") { call ->
            val category = synchronized(this) { categories.firstOrNull { it.id.toString() == call.params["id"] } }
                ?: return@route Answer(404, """{"status":"error","error":"category not found"}""")
            Answer(200, searchParamsJson(category))
        }
        StubServer.route("/bff/a/mainCategories") { Answer(200, mainCategoriesJson()) }
        StubServer.route("/app/search/getSearchQueryByUrl") { call ->
            val category = categoryByLink(call.params["url"].orEmpty())
                ?: return@route Answer(404, """{"status":"error","error":"no search for this link"}""")
            Answer(200, """{"categoryId":"${category.id}","query":{"data":{},"systemData":{}},"text":null,"orderBy":null}""")
        }
        StubServer.route("/a/searchAndGroupBy") { call -> Answer(200, clustersJson(call.params)) }
        StubServer.route("/bff/a/search") { call -> bffSearch(call) }
        // The filters' live count (AdvertsApp a/search, withAdverts=0): how many stored adverts match, under nbTotal.
        StubServer.route("/app/a/search") { call ->
            if (call.params["withAdverts"] != "0") return@route Answer(404, """{"error":"only the count is served"}""")
            Answer(200, """{"nbTotal":${search(call.params).size}}""")
        }
        StubServer.route("/complex/search") { call -> Answer(200, complexSearchJson(call.params)) }
        StubServer.route("/api/v1/categories/parameters/getOneDependent.json") { call ->
            // The map's regions: the children of the region given as key, with where the map shows them.
            val parent = call.params["key"]?.toLongOrNull()
            val children = synchronized(this) { regions.filter { it.parentId != null && it.parentId == parent } }
            Answer(200, children.joinToString(",", """{"html":{"values":[""", "]}}") {
                """{"key":${it.id},"value":${json(it.name)},"isBigCity":${it.level == 2},"map":{"lat":${it.lat},"lon":${it.lon},"zoom":12}}"""
            })
        }
        StubServer.route("/complex/getListByIds") { call ->
            val ids = items(call, "id").mapNotNull { it.toLongOrNull() }
            val found = synchronized(this) { ids.mapNotNull { id -> complexes.firstOrNull { it.id == id } } }
            Answer(200, """{"nbTotal":${found.size},"data":[${found.joinToString(",") { complexJson(it) }}]}""")
        }
        StubServer.route("/complex/searchForm") { Answer(200, complexSearchFormJson()) }
        installComplexMap()
        installFavorites()
        installSavedSearches()
    }

    /** The complexes' map: clusters in the requested box grouped by geohash of the requested precision. */
    private fun installComplexMap() {
        StubServer.route("/complex/mapSearch") { call ->
            val p = call.params
            fun bound(key: String) = p["geo_bounding_box[$key]"]?.toDoubleOrNull()
            val top = bound("top_left][lat") ?: 90.0; val left = bound("top_left][lon") ?: -180.0
            val bottom = bound("bottom_right][lat") ?: -90.0; val right = bound("bottom_right][lon") ?: 180.0
            val precision = p["precision"]?.toIntOrNull() ?: 5
            val found = synchronized(this) { complexSearch(p) }.filter { it.lat in bottom..top && it.lon in left..right }
            val clusters = found.groupBy { geohash(it.lat, it.lon, precision) }.map { (hash, group) ->
                val single = group.size == 1
                """{"id":"$hash","type":"Feature","number":${if (single) 0 else group.size},""" +
                    """"properties":{"geohash":"$hash","checked":0,"complexId":${group[0].id},"iconContent":"${if (single) group[0].name else group.size}"},""" +
                    """"geometry":{"type":"Point","coordinates":{"lat":${group.map { it.lat }.average()},"lon":${group.map { it.lon }.average()}}}}"""
            }
            Answer(200, """{"results":[${clusters.joinToString(",")}],"nbTotal":${found.size}}""")
        }
        StubServer.route("/complex/mapObject") { call ->
            val c = synchronized(this) { complexes.firstOrNull { it.id.toString() == call.params["id"] } }
                ?: return@route Answer(404, """{"status":"error","error":"complex not found"}""")
            Answer(200, """{"userId":${c.id},"url":"${StubServer.BASE_URL}/webview/complex/show/${c.alias}","layoutsUrl":"${StubServer.BASE_URL}/webview/complex/show/${c.alias}#layouts",""" +
                """"address":"${c.address}","name":"${c.name}","alias":"${c.alias}","priceSquareFrom":"","stateLabel":"${c.stateLabel}",""" +
                """"hypothec":false,"installment":false,"baspana72025":false,"mainPhotoUrl":"","nbTotalLayouts":0,"seeAllLayoutsButtonVisible":false}""")
        }
        StubServer.route("/complex/getMapComplexes") { call ->
            // Complexes are stored by city: a district (the edit flow sends the advert's) lists its city's.
            val alias = synchronized(this) {
                generateSequence(regions.firstOrNull { it.id.toString() == call.params["regionId"] }) { r -> regions.firstOrNull { it.id == r.parentId } }
                    .firstOrNull { it.level == 2 }?.alias
            }
            val list = synchronized(this) { complexes.filter { it.regionAlias == alias } }
            Answer(200, list.joinToString(",", "[", "]") { """{"label":"${it.name}","value":"${it.alias}","id":"${it.id}"}""" })
        }
    }

    private fun geohash(lat: Double, lon: Double, length: Int): String {
        val base32 = "0123456789bcdefghjkmnpqrstuvwxyz"
        val latRange = doubleArrayOf(-90.0, 90.0); val lonRange = doubleArrayOf(-180.0, 180.0)
        val out = StringBuilder(); var bit = 0; var ch = 0; var even = true
        while (out.length < length) {
            val range = if (even) lonRange else latRange; val value = if (even) lon else lat
            val mid = (range[0] + range[1]) / 2
            if (value >= mid) { ch = ch * 2 + 1; range[0] = mid } else { ch *= 2; range[1] = mid }
            even = !even
            if (++bit == 5) { out.append(base32[ch]); bit = 0; ch = 0 }
        }
        return out.toString()
    }

    private fun installFavorites() {
        StubServer.route("/api/v1/favorites/getAll.json") { call ->
            // A limit of 0 (what the app sends when Remote Config sets none) means no limit.
            val limit = call.params["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: Int.MAX_VALUE
            val offset = call.params["offset"]?.toIntOrNull() ?: 0
            val type = call.params["type"]
            Answer(200, favoritesJson(synchronized(this) { favorites.filter { type == null || it.type == type }.drop(offset).take(limit) }))
        }
        StubServer.route("/api/v1/favorites/getAllModifiedSince.json") { call ->
            // The app sends back the last_updated_at it was given (or its own "1900-00-00 00:00:00").
            val since = call.params["last_updated_at"]
                ?.let { runCatching { dateFormat(SERVER_DATE).parse(it).time / 1000 }.getOrNull() } ?: 0L
            Answer(200, favoritesJson(synchronized(this) { favorites.filter { it.updatedAt.toLong() > since } }))
        }
        StubServer.route("/api/v1/favorites/save.json") { call ->
            val advertId = call.params["advert_id"]?.toLongOrNull()
                ?: return@route Answer(400, """{"status":"error","error":"advert_id is required"}""")
            synchronized(this) {
                val stamp = touchFavorites()
                val type = call.params["type"] ?: "1"
                val existing = favorites.firstOrNull { it.advertId == advertId && it.type == type }
                if (existing != null) {
                    existing.note = call.params["note"].orEmpty(); existing.updatedAt = stamp
                } else {
                    favorites += FavoriteAdvert(advertId, call.params["note"].orEmpty(), stamp, type)
                }
            }
            Answer(200, favoritesJson(synchronized(this) { favorites.toList() }))
        }
        StubServer.route("/api/v1/favorites/deleteMany.json") { call ->
            val ids = items(call, "advert_ids").mapNotNull { it.toLongOrNull() }.toSet()
            synchronized(this) { if (favorites.removeAll { it.advertId in ids }) touchFavorites() }
            Answer(200, favoritesJson(synchronized(this) { favorites.toList() }))
        }
        StubServer.route("/api/v1/favorites/delete.json") { call ->
            val advertId = call.params["advert_id"]?.toLongOrNull()
                ?: return@route Answer(400, """{"status":"error","error":"advert_id is required"}""")
            synchronized(this) { if (favorites.removeAll { it.advertId == advertId }) touchFavorites() }
            Answer(200, favoritesJson(synchronized(this) { favorites.toList() }))
        }
    }

    private fun installSavedSearches() {
        StubServer.route("/savedSearches/create") { call ->
            val query = call.params.filterKeys { it.startsWith("params[") }
            if (query.isEmpty()) return@route savedSearchError(400, "empty search")
            val search = synchronized(this) {
                val categoryTitle = query["params[catId]"]?.toIntOrNull()
                    ?.let { id -> categories.firstOrNull { it.id == id }?.fullTitle }
                SavedSearch(nextSavedSearchId++, categoryTitle ?: "Поиск", System.currentTimeMillis().toString(), query)
                    .also { savedSearches += it }
            }
            Answer(200, savedSearchJson(search))
        }
        StubServer.route("/v1/savedSearches/delete.json") { call ->
            val search = findSavedSearch(call) ?: return@route savedSearchError(404, "saved search not found")
            synchronized(this) { savedSearches.remove(search) }
            Answer(200, savedSearchJson(search))
        }
        StubServer.route("/v1/savedSearches/toggleNotifications.json") { call ->
            val search = findSavedSearch(call) ?: return@route savedSearchError(404, "saved search not found")
            search.notificationsEnabled = call.params["notificationsEnabled"] == "1"
            Answer(200, savedSearchJson(search))
        }
        StubServer.route("/v1/savedSearches/extendNotifications.json") { call ->
            val search = findSavedSearch(call) ?: return@route savedSearchError(404, "saved search not found")
            search.extendedTimes += 1
            search.notificationsEnabled = true
            Answer(200, savedSearchJson(search))
        }
        StubServer.route("/v1/savedSearches/merge.json") {
            Answer(200, """{"status":"ok","data":{"id":0,"title":"${savedSearches.size}"}}""")
        }
    }

    private fun touchFavorites(): String {
        favoritesUpdatedAt = maxOf(favoritesUpdatedAt + 1, System.currentTimeMillis() / 1000)
        return favoritesUpdatedAt.toString()
    }

    /**
     * The "saved" map the app's FavoriteResponseDeserializer reads, keyed by advert id; stamps are
     * kept as epoch seconds and sent as dates: updated_at in ISO 8601 (as FavoriteManager parses
     * it), last_updated_at as the app sends it back.
     */
    private fun favoritesJson(list: List<FavoriteAdvert>): String = list.joinToString(
        ",",
        prefix = """{"status":"ok","nbTotal":${favorites.size},"last_updated_at":"${date(favoritesUpdatedAt, SERVER_DATE)}","saved":{""",
        postfix = "}}",
    ) { """"${it.advertId}":{"note":"${it.note.replace("\"", "\\\"")}","updated_at":"${date(it.updatedAt.toLong(), ISO_DATE)}"}""" }

    private const val SERVER_DATE = "yyyy-MM-dd HH:mm:ss"
    private const val ISO_DATE = "yyyy-MM-dd'T'HH:mm:ss'Z'"

    private fun dateFormat(pattern: String) =
        java.text.SimpleDateFormat(pattern, java.util.Locale.US).apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }

    private fun date(seconds: Long, pattern: String): String = dateFormat(pattern).format(java.util.Date(seconds * 1000))

    private fun findSavedSearch(call: StubServer.Call): SavedSearch? {
        val id = call.params["id"]?.toIntOrNull() ?: return null
        return synchronized(this) { savedSearches.firstOrNull { it.id == id } }
    }

    private fun savedSearchJson(search: SavedSearch): String =
        """{"status":"ok","data":{"id":${search.id},"title":"${search.title}","createdAt":"${search.createdAt}",""" +
            """"query":{${search.query.entries.joinToString(",") { "\"${it.key}\":\"${it.value}\"" }}}}}"""

    /** Answered as HTTP 200: the app reads a saved search's error (and shows its text) from the body. */
    private fun savedSearchError(code: Int, text: String) =
        Answer(200, """{"status":"error","error_code":$code,"error":"$text","description":"$text","error_list":{}}""")

    /** Every value of a list field (`advert_ids[]=..&advert_ids[]=..`), in the order sent. */
    private fun items(call: StubServer.Call, key: String): List<String> =
        generateSequence(0) { it + 1 }.map { call.params["$key[$it]"] }.takeWhile { it != null }.filterNotNull().toList()

    /** The adverts that match the request's category, region, price and rooms filters. */
    @Synchronized
    fun search(params: Map<String, String>): List<Advert> {
        val categoryId = params["category"]?.toIntOrNull() ?: params["categoryId"]?.toIntOrNull()
            ?: params["catId"]?.toIntOrNull()
        val regionIds = params.filterKeys { it.startsWith("query[data][map.geo_id]") || it == "regionId" }
            .values.mapNotNull { it.toLongOrNull() }.toSet()
        // The results list sends the price filter as the app rewrites it ("[system_data][price-2]").
        val priceFrom = (params["query[data][price][from]"] ?: params["query[system_data][price-2][from]"])?.toLongOrNull()
        val priceTo = (params["query[data][price][to]"] ?: params["query[system_data][price-2][to]"])?.toLongOrNull()
        val rooms = params["query[data][flat.rooms]"]?.toIntOrNull()
        return adverts.filter { advert ->
            (categoryId == null || advert.categoryId == categoryId) &&
                (regionIds.isEmpty() || regionIds.any { inRegion(advert.regionId, it) }) &&
                (priceFrom == null || advert.price >= priceFrom) &&
                (priceTo == null || advert.price <= priceTo) &&
                (rooms == null || advert.rooms == rooms)
        }
    }

    /**
     * BFF `a/search`, in the shape of SearchResults, paged by offset and limit. The home feed
     * (`mainScreen`) lists the live adverts of [CabinetRoutes]; a search lists the stored adverts
     * that match its filters, its first page opening with a row that tells how many were found.
     * Each advert opens by the template's target uri plus its id; the template is a container (a group
     * would perform its target each time it is shown) holding a group of the texts, its id a `block_` one
     * that the app's mapping leaves shown.
     */
    private fun bffSearch(call: StubServer.Call): Answer {
        val offset = call.params["offset"]?.toIntOrNull() ?: 0
        val limit = call.params["limit"]?.toIntOrNull() ?: 20
        if (offset < 0 || limit <= 0) return Answer(400, """{"error":"bad offset or limit"}""")
        val isHomeFeed = call.params["mainScreen"] != null
        val found = if (isHomeFeed) {
            synchronized(CabinetRoutes) { CabinetRoutes.adverts.filter { it.status == "live" }.map { Triple(it.id.toLong(), it.title, it.price.toLong()) } }
        } else {
            search(call.params).map { Triple(it.id, it.title, it.price) }
        }
        // A card's heart (checker_favorite) is checked when the advert is among the stored favourites.
        val favoriteIds = synchronized(this) { favorites.filter { it.type == "1" }.map { it.advertId }.toSet() }
        val adverts = found.drop(offset).take(limit).map { (id, title, price) ->
            """{"kind":"advert","model":{"id":"$id","title":${json(title)},"price":"$price ₸","checker_favorite":${id in favoriteIds}}}"""
        }
        // The home feed asks for Yandex native ads (provider, first position, interval from its Remote
        // Config): an ad row goes before the feed's advert at the first position and every interval after.
        val first = call.params["yandexNativeAdFirstPosition"]?.toIntOrNull() ?: 0
        val interval = call.params["yandexNativeAdInterval"]?.toIntOrNull() ?: 0
        val nativeAd = """{"kind":"native_yandex","model":{"block_id":"R-M-000000-2","parameters":{"region":"${call.params["commonRegionId"].orEmpty()}"}}}"""
        val feed = if (isHomeFeed && call.params["adProvider"] == "yandex" && first > 0 && interval > 0) {
            adverts.flatMapIndexed { i, advert -> if (offset + i >= first && (offset + i - first) % interval == 0) listOf(nativeAd, advert) else listOf(advert) }
        } else adverts
        val count = """{"kind":"static_count","model":{"title":"Найдено объявлений: ${found.size}"}}"""
        val results = if (!isHomeFeed && offset == 0) listOf(count) + adverts else feed
        val templates = """{"kind":"advert","model":{"id":"advert","componentIdentifier":"default:container",""" +
            """"target":{"uri":"krishakzapp://a/show/","actions":["default:click"]},"children":[{"id":"block_texts","componentIdentifier":"default:group","children":[""" +
            """{"id":"title","componentIdentifier":"default:text"},{"id":"price","componentIdentifier":"default:text"}]}""" +
            // A search's cards carry a heart at their end that adds the advert to the favourites, or (checked) removes it: the app's BFF favourites actions.
            (if (isHomeFeed) "" else """,{"id":"checker_favorite","componentIdentifier":"button:checkable-icon","attributes":{"layout_gravity":"end|center_vertical"},"images":{"icon":"ic_favorites_border_gray",""" +
                """"custom":{"checked_icon":{"local":"ic_favorites_fill"}}},"target":{"actions":["favorites:add"],"custom":{"checked_actions":["favorites:remove"]}}}""") + "]}}," +
            """{"kind":"static_count","model":{"id":"count","componentIdentifier":"default:group","children":[""" +
            """{"id":"text","componentIdentifier":"default:text"}]}}"""
        return Answer(200, """{"templates":[$templates],"results":[${results.joinToString(",")}],"nbTotal":${found.size},"error":null}""")
    }

    private fun json(text: String): String = "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\""

    private fun inRegion(regionId: Long, wanted: Long): Boolean {
        var current: Region? = regions.firstOrNull { it.id == regionId }
        while (current != null) {
            if (current.id == wanted) return true
            current = regions.firstOrNull { it.id == current!!.parentId }
        }
        return false
    }

    @Synchronized
    private fun regionsJson(): String = regions.joinToString(",", prefix = """{"status":"ok","data":{""", postfix = "}}") { r ->
        val hasSub = regions.any { it.parentId == r.id }
        """"${r.id}":{"id":${r.id},"name":"${r.name}","nameIn":"${r.name}","type":"${when (r.level) { 0 -> "country"; 2 -> "city"; else -> "district" }}",""" +
            """"mapLat":"${r.lat}","mapLon":"${r.lon}","mapZoom":"${if (r.level == 0) 4 else 11}","parentId":"${r.parentId ?: 0}","weight":"${regions.indexOf(r)}",""" +
            """"hasSubregions":$hasSub,"level":"${r.level}","alias":"${r.alias}","cityId":${r.parentId?.takeIf { r.level == 3 }?.let { "\"$it\"" } ?: "null"},"hasStreet":false}"""
    }

    @Synchronized
    private fun searchListJson(): String {
        fun section(name: String, title: String) = categories.filter { it.section == name }.joinToString(
            ",", prefix = """{"title":"$title","name":"$name","items":[""", postfix = "]}"
        ) { c ->
            """{"id":${c.id},"title":"${c.title}","fullTitle":"${c.fullTitle}","name":"${c.name}","count":${adverts.count { it.categoryId == c.id }}}"""
        }
        return """{"sell":${section("sell", "Купить")},"rent":${section("rent", "Снять")}}"""
    }

    /** A category's search link, as the site writes it: its section's path, then its name. */
    private fun Category.link() = "krishakzapp://${if (section == "rent") "arenda" else "prodazha"}/$name/"

    /** The category whose search link [url] is (app scheme or website), if any. */
    @Synchronized
    private fun categoryByLink(url: String): Category? {
        val uri = runCatching { java.net.URI(url) }.getOrNull() ?: return null
        val path = (if (uri.scheme?.startsWith("http") == true) "" else uri.host.orEmpty()) + uri.path.orEmpty()
        val segments = path.split('/').filter { it.isNotEmpty() }
        val section = when (segments.getOrNull(0)) { "prodazha" -> "sell"; "arenda" -> "rent"; else -> return null }
        return categories.firstOrNull { it.section == section && it.name == segments.getOrNull(1) }
    }

    /** BFF `a/mainCategories`: a group with one tappable row per category, opening its search link. */
    @Synchronized
    private fun mainCategoriesJson(): String = categories.joinToString(
        ",", prefix = """{"id":"main_categories","componentIdentifier":"default:group","children":[""", postfix = "]}",
    ) { c ->
        """{"id":"category_${c.id}","componentIdentifier":"default:text","attributes":{"text":${json(c.fullTitle)}},""" +
            """"target":{"uri":"${c.link()}","actions":["default:click"]}}"""
    }

    /**
     * The filters of a category: region, price, and for flats the rooms, offered as the room
     * counts its stored adverts have.
     */
    @Synchronized
    private fun searchParamsJson(category: Category): String {
        fun param(id: Int, name: String, label: String, html: String, validators: String = "") =
            """{"id":$id,"name":"$name","label":"$label","formLabel":"$label","required":false,"html":$html,"validators":[$validators]}"""
        val params = mutableListOf(
            param(1, "map.geo_id", "Регион", """{"element":"input","type":"text","values":null}"""),
            param(2, "price", "Цена, ₸", """{"element":"input","type":"text","values":null}""", "\"Integer\""),
        )
        if (category.name == "flat") {
            val rooms = adverts.filter { it.categoryId == category.id }.map { it.rooms }.distinct().sorted()
            params += param(3, "flat.rooms", "Комнат", """{"element":"select","type":"enum","values":[""" +
                rooms.joinToString(",") { """{"key":"$it","value":"$it"}""" } + "]}")
        }
        return """{"id":${category.id},"name":"${category.name}","title":"${category.fullTitle}","parameters":[${params.joinToString(",")}]}"""
    }

    /** Advert counts keyed by category id, for one section or for all when none is asked. */
    @Synchronized
    private fun countersJson(section: String?): String = categories
        .filter { section == null || it.section == section }
        .joinToString(",", "{", "}") { c -> "\"${c.id}\":${adverts.count { it.categoryId == c.id }}" }

    /**
     * One group per region that holds matching adverts: its count, lowest price and centre. A group
     * of one advert carries that advert's id (the map opens its preview by it).
     */
    @Synchronized
    private fun clustersJson(params: Map<String, String>): String {
        val groups = search(params).groupBy { it.regionId }
        return groups.entries.joinToString(",", prefix = """{"status":"ok","groups":[""", postfix = "]}") { (regionId, list) ->
            val lat = list.map { it.lat }.average()
            val lon = list.map { it.lon }.average()
            val value = if (list.size == 1) list.first().id.toString() else "r$regionId"
            val id = if (list.size == 1) list.first().id else regionId
            """{"id":$id,"nbFound":${list.size},"lat":$lat,"lon":$lon,"price":${list.minOf { it.price }},"value":"$value","agents":0}"""
        }
    }

    /**
     * The complex list: complexes of the asked region ("regionAlias"; none or "all" means every
     * region) whose name holds "name" and whose starting price is within "priceFrom".."priceTo",
     * COMPLEX_PAGE_SIZE a page, "page" counted from 1.
     */
    @Synchronized
    fun complexSearch(params: Map<String, String>): List<Complex> {
        val regionAlias = params["regionAlias"]?.takeIf { it.isNotBlank() && it != "all" }
        val name = params["name"].orEmpty()
        val priceFrom = params["priceFrom"]?.toLongOrNull() ?: 0
        val priceTo = params["priceTo"]?.toLongOrNull() ?: Long.MAX_VALUE
        return complexes.filter {
            (regionAlias == null || it.regionAlias == regionAlias) && it.name.contains(name, ignoreCase = true) && it.priceFrom in priceFrom..priceTo
        }
    }

    /**
     * The complexes' filter form: the regions that have complexes, the price range and [complexFormFlags]. The regions
     * open with every region ("all"), which the form shows while none is chosen; the cities are the
     * form's first level.
     */
    @Synchronized
    private fun complexSearchFormJson(): String {
        val all = """{"key":"all","value":"Все регионы","data":{"id":"0","lat":48.0,"lon":67.0,"zoom":4,"alias":"all","level":"0","parentId":"0"}}"""
        val regionValues = listOf(all) + regions.filter { r -> r.level == 2 && complexes.any { it.regionAlias == r.alias } }.map { r ->
            """{"key":"${r.alias}","value":"${r.name}","data":{"id":"${r.id}","lat":${r.lat},"lon":${r.lon},"zoom":11,"alias":"${r.alias}","level":"1","parentId":"0"}}"""
        }
        return """{"data":{"regionAlias":{"label":"Регион","name":"regionAlias","values":[${regionValues.joinToString(",")}]},""" +
            """"priceFrom":{"label":"Цена, ₸","name":"priceFrom"},"priceTo":{"label":"Цена, ₸","name":"priceTo"}""" +
            complexFormFlags.entries.joinToString("") { ""","${it.key}":${it.value}""" } + "}}"
    }

    private const val COMPLEX_PAGE_SIZE = 10

    private fun complexSearchJson(params: Map<String, String>): String {
        val found = complexSearch(params)
        val page = params["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val pageItems = found.drop((page - 1) * COMPLEX_PAGE_SIZE).take(COMPLEX_PAGE_SIZE)
        val data = pageItems.joinToString(",") { complexJson(it) }
        return """{"customLayout":"Жилые комплексы","nbTotal":${found.size},"pageSize":$COMPLEX_PAGE_SIZE,"page":$page,"data":[$data],"quickFilters":[]}"""
    }

    private fun complexJson(c: Complex): String =
            """{"userId":${c.id},"url":"${StubServer.BASE_URL}/webview/complex/show/${c.alias}","layoutsUrl":"${StubServer.BASE_URL}/webview/complex/show/${c.alias}#layouts",""" +
                """"address":"${c.address}","regionId":${regions.firstOrNull { it.alias == c.regionAlias }?.id},"phoneButtonsVisible":true,"name":"${c.name}","alias":"${c.alias}",""" +
                """"priceFrom":"от ${c.priceFrom} ₸","priceSquareFrom":"","stateLabel":"${c.stateLabel}","hypothec":false,"installment":false,""" +
                """"baspana72025":false,"mainPhotoUrl":"","phone":"+77000000000","nbTotalLayouts":0,"seeAllLayoutsButtonVisible":false,""" +
                """"layouts":[],"photos":{"common":[]},"isVideoVisible":false,"isPaid":${c.isPaid},"priceHint":""}"""
}
