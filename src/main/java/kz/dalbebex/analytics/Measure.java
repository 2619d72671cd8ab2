/*
 * Defines the string keys, categories, actions and labels for analytics events, and an enum of
 * predefined events built from them. Each Event constant holds a fixed category plus an action and
 * label that callers may change through setAction and setLabel before reading them back. Those
 * changes are stored on the enum constant itself, so every caller shares one action and label per
 * event, and each value stays in place until the next setter call replaces it. Category and Action
 * group the Russian display strings that the enum uses and hide them from code outside the
 * package.
 */
package kz.dalbebex.analytics;

@SuppressWarnings({"WeakerAccess", "UnusedDeclaration"})
public class Measure {

	// CLICK and SEND are private and used only as the default labels of ComplainClick and
	// ComplainSend. Those labels tell a complaint being opened apart from a complaint being sent,
	// while both events keep the same category and action.
	private static final String CLICK = "Нажатие";
	private static final String SEND = "Отправка";

	// The public keys below are plain strings with no link to Event. Callers that pass them along
	// with an event decide how they pair up.
	public static final String ADVERT_PAYMENT = "advert_payment";

	public static final String VALUE = "value";
	public static final String LINK_LABEL = "link";
	public static final String DIALOG = "dialog";

	public static final String NEW = "new";
	public static final String OLD = "old";

	public static final String LANGUAGE_CHOICE_RU = "language_choice_ru";
	public static final String LANGUAGE_CHOICE_KZ = "language_choice_kz";

	public static final String EVENT_SCREEN = "event_screen";
	public static final String PRICE = "price";

	public static final String CAT_PHONE_PRESSED = "Нажатие на телефон";
	public static final String CAT_PAYMENT_RESULT = "Оказание платной услуги";
	public static final String CAT_ADVERTISEMENT = "Объявление";
	public static final String CAT_ADVERT_ADD = "Добавление объявления";
	public static final String PARAMETER_PROMO_NAME = "promo_name";
	public static final String FREE = "free";

	public static final String DEEPLINK_KEY = "deeplink";
	public static final String MENU_KEY = "menu";
	public static final String AFTER_PUSH_KEY = "after_push";

	public static final String SHARE_VALUATION_CLICK = "share_valuation_click";
	public static final String VIEW_VALUATION_PAGE = "view_valuation_page";
	public static final String VIEW_VALUATION_REPORT_PAGE = "view_valuation_report_page";

	public static final String MULTI_REGION_LIMIT_EXCEEDED = "multiregion_limit_show";
	public static final String PARAMETER_MESSAGE_TYPE = "msg_type";

	public static final String SAVE_SEARCH_LISTING = "save_search_listing";
	public static final String SAVE_SEARCH_TOP = "save_search_top";
	public static final String SAVE_SEARCH_MAP = "save_search_map";

	public static final String NEW_ADVERT = "new_advert";
	public static final String NEW_ADVERT_BUTTON_TABBAR = "new_advert_button_tabbar";
	public static final String NEW_ADVERT_BUTTON_CABINET_SCREEN = "new_advert_button_cabinet_screen";
	public static final String NEW_ADVERT_BUTTON_VALUATION = "new_advert_button_valuation_screen";
	public static final String NEW_ADVERT_DEEPLINK = "new_advert_deeplink";

	public static final String SETTINGS_VIEW = "settings_view";
	public static final String MENU_CLICK_OPEN = "menu_click_open";

	public static final String ACCOUNT_BONUS = "account_bonus";
	public static final String ACCOUNT_AMOUNT = "account_amount";

	public static final String CABINET_VIEW_MAIN = "cabinet_view_main";
	public static final String CABINET_VIEW_ADVERTS_ON_SITE = "cabinet_view_adverts_on_site";
	public static final String CABINET_VIEW_ADVERTS_ON_MODERATION = "cabinet_view_adverts_on_moderation";
	public static final String CABINET_VIEW_ADVERTS_IN_DRAFTS = "cabinet_view_adverts_in_drafts";
	public static final String CABINET_VIEW_ADVERTS_IN_UNPAID = "cabinet_view_adverts_in_unpaid";
	public static final String CABINET_VIEW_ADVERTS_IN_REJECTED = "cabinet_view_adverts_in_rejected";
	public static final String CABINET_VIEW_ADVERTS_IN_ARCHIVE = "cabinet_view_adverts_in_archive";
	public static final String CABINET_VIEW_ADVERTS_IN_DELETED = "cabinet_view_adverts_in_deleted";

	public static final String AUTH_OPEN = "auth_open";

	public static final String BALANCE_BONUS_DETAILED_INFO_SCREEN = "balance_bonus_detailed_info_screen";
	public static final String BALANCE_BONUS_DETAILED_INFO_CLICK = "balance_bonus_detailed_info_click";
	public static final String BALANCE_ACCOUNT_SHOW_SCREEN = "balance_account_show_screen";
	public static final String BALANCE_ACCOUNT_CLICK = "balance_account_click";
	public static final String BALANCE_ACCOUNT_PAYMENTS_HISTORY_CLICK = "balance_account_payments_history_click";

	public static final String VIEW_SIMILAR_ADS_KEY = "view_similar_ads";
	public static final String CLICK_ON_SIMILAR_AD_KEY = "click_on_similar_ad";

	public static final String CHAT_BOT_ERROR_MESSAGE = "error_description";

	public static final String UTM_SOURCE_KEY = "utm_source";
	public static final String UTM_CAMPAIGN_KEY = "utm_campaign";
	public static final String UTM_CONTENT_KEY = "utm_content";
	public static final String UTM_MEDIUM_KEY = "utm_medium";

	public static final String DEEPLINK_ARCHIVED = "deeplink_archived";
	public static final String DEEPLINK_ARCHIVED_SOON = "deeplink_archived_soon";

	public static final String SEARCH_GEO_ID = "search_geo_id";

	public static final String COMPLEX_CATEGORY_ID = "999";

	public static final String OPEN_CHAT = "open_chat";

	public static final String SAVED_SEARCH = "saved_search";

	public static final String SEND_MESSAGE_BUTTON = "send_message_button";

	public static final String VIEW_AD = "view_ad";

	public static final String FAVORITE = "Избранное объявление";

	public static final String CREATE_ACTION_SUC = "Успешно";
	public static final String PHONE_ACTION_CALL = "Звонок";

	public static final String TYPE = "type";

	// Inside Event, an unqualified CALL resolves to this field, not to Action.CALL, because
	// Action's members are only reached through the Action prefix.
	public static final String ANNOUNCEMENT = "237";
	public static final String CALL = "241";
	public static final String REGISTRATION = "245";

	public static final String SHARED_REPORT_KEY = "shared_report";

	public static final String PUSH_LAST_SEARCH = "Пуш на последний поиск";

	public static final String SOURCE = "source";

	// Members of a nested interface are implicitly public, static and final, but the interface
	// itself is package-private. Code outside this package therefore sees these strings only
	// through the Event constants that use them.
	interface Category{
		String CAT_MAP = "Карта";
		String CAT_SEARCH = "Поиск";
		String CAT_INTERFACE = "Интерфейс";
		String CAT_CRIMINAL = "Криминал";
		String CAT_CHAT = "chat";
	}

	// Action strings serve as default actions in Event, and setAction appends caller text to them.
	// Changing one of these strings changes the prefix of every action reported for the events
	// that use it.
	interface Action{
		String CALL = "Звонок";
		String MESSAGE_PRESSED = "Нажатие на написать";
		String NEW_OFFER = "Новое предложение цены";
		String SEND_MESSAGE = "Сообщение";
		String WRITE_NEW_MESSAGE = "Новое сообщение";
		String TO_ADVERT = "На объявление";

		String FIND = "Найти";
		String ADVANCED_SEARCH = "Расширенный поиск";
		String CHECK_PHOTO = "с фото";
		String CHECK_FROM_OWNER = "От хозяев";
		String CHECK_FROM_CHECKED_COMPANIES = "От проверенных агенств";
		String CHECK_HOTS = "Горячие";
		String FROM_SEARCH_HISTORY = "История поиска";

		String SEARCH_CRIMINAL_ON = "Включение криминала на поиске";
		String SEARCH_CRIMINAL_OFF = "Выключение криминала на поиске";
		String ADVERT_CRIMINAL_ON = "Включение криминала в объявлении";
		String ADVERT_CRIMINAL_OFF = "Выключение криминала в объявлении";

		String SHOW_MAP = "Показать на карте";
		String SHOW_ON_BROWSER = "Посмотреть на сайте";

		String OWNER = "от хозяина";
		String SPECIALIST = "от специалиста";
		String COMPANY = "от компании";

		String CLUSTER_OPEN = "Открытие Кластера";
		String CLUSTER_TAP = "Тап на Кластер";

		String ADD_FAVORITE = "В избранное";

		String DRAW_COMPLETE = "Нарисовано";
		String DRAW_CLEAR = "Очистить область";
		String PREVIEW = "Превью";

		String SORT_BY_DATE = "Сортировка по дате";
		String SORT_BY_CHEAPEST = "Сортировка дешевле";
		String SORT_BY_MORE_EXPENSIVE = "Сортировка дороже";

		String LIST_TO_MAP = "Со списка на карту";
		String MAP_TO_LIST = "Списком с карты";

		String COMPLAIN = "Пожаловаться";
		String SHARE = "Поделиться";

		String SHOW_ADVERT = "Просмотр объявления";
	}

	// Each constant's category is fixed, while its action and label are mutable fields shared by
	// every user of that constant. A value set by one caller stays visible to later callers until
	// a setter replaces it.
	public enum Event {

		/**
		 * Constants with three arguments fix a default action and label. A null default means the
		 * setter replaces the value outright instead of adding to it.
		 */
		AdvertAdd(CAT_ADVERT_ADD, CREATE_ACTION_SUC, null),
		PhonePressed(CAT_PHONE_PRESSED, PHONE_ACTION_CALL, null),
		/**
		 * Constants with one argument have null action and label, so getAction and getLabel return
		 * null until a setter is called. The first setter call then stores the given text
		 * unchanged.
		 */
		PaymentResult(CAT_PAYMENT_RESULT),
		PushLastSearch(PUSH_LAST_SEARCH),
		Announcement(ANNOUNCEMENT),
		/**
		 * Call is built from the outer CALL constant, whereas MapAdvertCall further down uses
		 * Action.CALL, a different string.
		 */
		Call(CALL),
		Registration(REGISTRATION),
		Favorite(FAVORITE),

		Share(CAT_ADVERTISEMENT, Action.SHARE, null),
		DrawComplete(Category.CAT_MAP, Action.DRAW_COMPLETE, null),
		DrawClear(Category.CAT_MAP, Action.DRAW_CLEAR, null),
		PreviewAdvert(Category.CAT_MAP, Action.PREVIEW, null),
		PreviewAdvertClick(Category.CAT_MAP, Action.TO_ADVERT, null),
		PreviewAddFavorite(Category.CAT_MAP, Action.ADD_FAVORITE, null),
		MapAdvertCall(Category.CAT_MAP, Action.CALL, null),

		ClusterOpen(Category.CAT_MAP, Action.CLUSTER_OPEN, null),
		ClusterTap(Category.CAT_MAP, Action.CLUSTER_TAP, null),

		PageListToMap(Category.CAT_INTERFACE, Action.LIST_TO_MAP, null),
		PageMapToList(Category.CAT_INTERFACE, Action.MAP_TO_LIST, null),
		SortByDate(Category.CAT_INTERFACE, Action.SORT_BY_DATE, null),
		SortByCheapest(Category.CAT_INTERFACE, Action.SORT_BY_CHEAPEST, null),
		SortByMoreExpensive(Category.CAT_INTERFACE, Action.SORT_BY_MORE_EXPENSIVE, null),

		OpenAdvertMap(CAT_ADVERTISEMENT, Action.SHOW_MAP, null),

		ComplainClick(CAT_ADVERTISEMENT, Action.COMPLAIN, CLICK),
		ComplainSend(CAT_ADVERTISEMENT, Action.COMPLAIN, SEND),

		ShowAdvertisement(CAT_ADVERTISEMENT, Action.SHOW_ADVERT, null),
		ShowAdvFromOwner(CAT_ADVERTISEMENT, Action.OWNER, null),
		ShowAdvFromSpecialist(CAT_ADVERTISEMENT, Action.SPECIALIST, null),
		ShowAdvFromCompany(CAT_ADVERTISEMENT, Action.COMPANY, null),
		ShowAdvertOnBrowser(CAT_ADVERTISEMENT, Action.SHOW_ON_BROWSER, null),

		SearchClickFind(Category.CAT_SEARCH, Action.FIND, null),
		SearchClickAdvancedSearch(Category.CAT_SEARCH, Action.ADVANCED_SEARCH, null),
		SearchFilterObject(Category.CAT_SEARCH),
		SearchCheckWithPhoto(Category.CAT_SEARCH, Action.CHECK_PHOTO, null),
		SearchCheckFromOwner(Category.CAT_SEARCH, Action.CHECK_FROM_OWNER, null),
		SearchCheckFromCheckedCompanies(Category.CAT_SEARCH, Action.CHECK_FROM_CHECKED_COMPANIES, null),
		SearchCheckHots(Category.CAT_SEARCH, Action.CHECK_HOTS, null),
		SearchFromSearchHistory(Category.CAT_SEARCH, Action.FROM_SEARCH_HISTORY, null),

		SearchTurnCriminalOn(Category.CAT_CRIMINAL, Action.SEARCH_CRIMINAL_ON, null),
		SearchTurnCriminalOff(Category.CAT_CRIMINAL, Action.SEARCH_CRIMINAL_OFF, null),

		AdvertTurnCriminalOn(Category.CAT_CRIMINAL, Action.ADVERT_CRIMINAL_ON, null),
		AdvertTurnCriminalOff(Category.CAT_CRIMINAL, Action.ADVERT_CRIMINAL_OFF, null),

		NewMessage(Category.CAT_CHAT, Action.WRITE_NEW_MESSAGE, null),
		NewOffer(Category.CAT_CHAT, Action.NEW_OFFER, null),
		Message(Category.CAT_CHAT, Action.SEND_MESSAGE, null),

		AdvertMessage(CAT_ADVERTISEMENT, Action.MESSAGE_PRESSED, null),
		;

		/**
		 * Current action and label, which start equal to the defaults. Because enum constants are
		 * singletons, these fields are shared across all threads and call sites.
		 */
		private String mAction;
		private String mLabel;
		/**
		 * Category is the only public field and never changes after construction.
		 */
		public final String category;
		/**
		 * The defaults are kept apart from the current values so that each setter call rebuilds
		 * its result from the default. The text therefore never piles up across repeated calls.
		 */
		private final String mDefaultAction;
		private final String mDefaultLabel;

		/**
		 * Passes null for both action and label, which makes both setters work in plain replace
		 * mode.
		 */
		Event(String category) {
			this(category, null, null);
		}

		Event(String category, String action, String label) {
			this.category = category;
			this.mAction = action;
			this.mDefaultAction = action;
			this.mLabel = label;
			this.mDefaultLabel = label;
		}

		public String getAction() {
			return mAction;
		}

		public String getLabel() {
			return mLabel;
		}

		/**
		 * If there is no default, the argument becomes the action as given, null included.
		 * Otherwise it is appended to the default. For example, with default Action.FIND,
		 * setAction("X") yields Action.FIND + "X", and a second call setAction("Y") yields
		 * Action.FIND + "Y", not Action.FIND + "XY".
		 */
		public Event setAction(String action) {
			if (mDefaultAction == null) {
				mAction = action;
			} else {
				// Java string concatenation turns a null argument into the text "null", so here
				// the action becomes the default followed by "null".
				mAction = mDefaultAction + action;
			}
			// Returning this lets callers chain setLabel and the getters on one line.
			return this;
		}

		/**
		 * Works the same way as setAction, applied to the label. For ComplainClick, setLabel("A")
		 * yields CLICK + "A", built again from CLICK on every call.
		 */
		public Event setLabel(String label) {
			if (mDefaultLabel == null) {
				mLabel = label;
			} else {
				// As with actions, a null argument here adds the text "null" to the default label.
				mLabel = mDefaultLabel + label;
			}
			return this;
		}
	}
}
