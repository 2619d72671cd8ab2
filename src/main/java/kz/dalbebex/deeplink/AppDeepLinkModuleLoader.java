package kz.dalbebex.deeplink;

import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.Parser;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Has no fields of its own and every lookup reads the static REGISTRY, so a single instance can be
 * handed to DeepLinkDelegate and reused for every link; any extra instance would return exactly
 * the same results for the same input.
 */
public final class AppDeepLinkModuleLoader implements Parser {

  public static final List<DeepLinkEntry> REGISTRY = Collections.unmodifiableList(
      Arrays.asList(
          new DeepLinkEntry("realty://advert/edit/{advert_id}/{storage_id}/{source}/{is_dalbebex_agents}", DeepLinkEntry.Type.CLASS, kz.dalbebex.advert.edit.presentation.EditAdvertActivity.class, null),
          new DeepLinkEntry("realty://sales_screen/show_multiple/{advertId}/{status}/{packageShowMode}?source={source}", DeepLinkEntry.Type.CLASS, kz.dalbebex.advert.services.webview.presentation.AdvertServicesWebActivity.class, null),
          new DeepLinkEntry("realty://advert/edit/{advert_id}/{storage_id}/{source}", DeepLinkEntry.Type.CLASS, kz.dalbebex.advert.edit.presentation.EditAdvertActivity.class, null),
          new DeepLinkEntry("realty://sales_screen/{advert_id}/{service}/{status}?event_screen={event_screen}", DeepLinkEntry.Type.CLASS, kz.dalbebex.payment.view.SalesScreenActivity.class, null),
          new DeepLinkEntry("http://realty-portal.example.*/complex/show/.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://realty-portal.example.*/content/articles/.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://realty-portal.example.*/content/news/.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://realty-portal.example/content/special/agreement", DeepLinkEntry.Type.METHOD, kz.dalbebex.web.WebRouter.DeeplinkIntents.class, "createIntentForDeepLink"),
          new DeepLinkEntry("http://realty-portal.example/my/messages/", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://realty-portal.example/passport/account-fill/", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://m.realty-portal.example.*/complex/show/.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://m.realty-portal.example.*/content/articles/.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://m.realty-portal.example.*/content/news/.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://m.realty-portal.example/content/special/agreement", DeepLinkEntry.Type.METHOD, kz.dalbebex.web.WebRouter.DeeplinkIntents.class, "createIntentForDeepLink"),
          new DeepLinkEntry("http://m.realty-portal.example/my/messages/", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://m.realty-portal.example/passport/account-fill/", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://realty-portal.example.*/complex/show/.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://realty-portal.example.*/content/articles/.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://realty-portal.example.*/content/news/.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://realty-portal.example/content/special/agreement", DeepLinkEntry.Type.METHOD, kz.dalbebex.web.WebRouter.DeeplinkIntents.class, "createIntentForDeepLink"),
          new DeepLinkEntry("https://realty-portal.example/my/messages/", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://realty-portal.example/passport/account-fill/", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://m.realty-portal.example.*/complex/show/.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://m.realty-portal.example.*/content/articles/.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://m.realty-portal.example.*/content/news/.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://m.realty-portal.example/content/special/agreement", DeepLinkEntry.Type.METHOD, kz.dalbebex.web.WebRouter.DeeplinkIntents.class, "createIntentForDeepLink"),
          new DeepLinkEntry("https://m.realty-portal.example/my/messages/", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://m.realty-portal.example/passport/account-fill/", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://realty-portal.example/a/show/{advert_id}", DeepLinkEntry.Type.CLASS, kz.dalbebex.advert.details.presentation.AdvertDetailsActivity.class, null),
          new DeepLinkEntry("http://realty-portal.example/complex/show/{complex_alias}", DeepLinkEntry.Type.CLASS, kz.dalbebex.complex.details.presentation.ComplexDetailsWebActivity.class, null),
          new DeepLinkEntry("http://realty-portal.example/valuation/report/{report_id}", DeepLinkEntry.Type.METHOD, kz.dalbebex.valuation.presentation.report.ValuationReportActivity.DeeplinkIntents.class, "intentForTaskStackBuilderMethods"),
          new DeepLinkEntry("http://m.realty-portal.example/a/show/{advert_id}", DeepLinkEntry.Type.CLASS, kz.dalbebex.advert.details.presentation.AdvertDetailsActivity.class, null),
          new DeepLinkEntry("http://m.realty-portal.example/complex/show/{complex_alias}", DeepLinkEntry.Type.CLASS, kz.dalbebex.complex.details.presentation.ComplexDetailsWebActivity.class, null),
          new DeepLinkEntry("http://m.realty-portal.example/valuation/report/{report_id}", DeepLinkEntry.Type.METHOD, kz.dalbebex.valuation.presentation.report.ValuationReportActivity.DeeplinkIntents.class, "intentForTaskStackBuilderMethods"),
          new DeepLinkEntry("https://realty-portal.example/a/show/{advert_id}", DeepLinkEntry.Type.CLASS, kz.dalbebex.advert.details.presentation.AdvertDetailsActivity.class, null),
          new DeepLinkEntry("https://realty-portal.example/complex/show/{complex_alias}", DeepLinkEntry.Type.CLASS, kz.dalbebex.complex.details.presentation.ComplexDetailsWebActivity.class, null),
          new DeepLinkEntry("https://realty-portal.example/valuation/report/{report_id}", DeepLinkEntry.Type.METHOD, kz.dalbebex.valuation.presentation.report.ValuationReportActivity.DeeplinkIntents.class, "intentForTaskStackBuilderMethods"),
          new DeepLinkEntry("https://m.realty-portal.example/a/show/{advert_id}", DeepLinkEntry.Type.CLASS, kz.dalbebex.advert.details.presentation.AdvertDetailsActivity.class, null),
          new DeepLinkEntry("https://m.realty-portal.example/complex/show/{complex_alias}", DeepLinkEntry.Type.CLASS, kz.dalbebex.complex.details.presentation.ComplexDetailsWebActivity.class, null),
          new DeepLinkEntry("https://m.realty-portal.example/valuation/report/{report_id}", DeepLinkEntry.Type.METHOD, kz.dalbebex.valuation.presentation.report.ValuationReportActivity.DeeplinkIntents.class, "intentForTaskStackBuilderMethods"),
          new DeepLinkEntry("realty://a/short/{advert_id}/{type}", DeepLinkEntry.Type.CLASS, kz.dalbebex.cabinet.presentation.view.AdvertShortActivity.class, null),
          new DeepLinkEntry("realty://advert/edit/{advert_id}/{storage_id}", DeepLinkEntry.Type.CLASS, kz.dalbebex.advert.edit.presentation.EditAdvertActivity.class, null),
          new DeepLinkEntry("realty://payment/{advert_id}/{advert_storage_id}/{service}", DeepLinkEntry.Type.CLASS, kz.dalbebex.payment.view.PaymentOptionsActivity.class, null),
          new DeepLinkEntry("http://realty-portal.example.*/my/tab-archive.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://realty-portal.example.*/my/tab-delete.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://realty-portal.example.*/my/tab-draft.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://realty-portal.example.*/my/tab-limit_pay.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://realty-portal.example.*/my/tab-rejected.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://realty-portal.example/a/new.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://realty-portal.example/arenda/.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://realty-portal.example/my/messages", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://realty-portal.example/passport/account-fill", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://realty-portal.example/prodazha/.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://m.realty-portal.example.*/my/tab-archive.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://m.realty-portal.example.*/my/tab-delete.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://m.realty-portal.example.*/my/tab-draft.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://m.realty-portal.example.*/my/tab-limit_pay.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://m.realty-portal.example.*/my/tab-rejected.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://m.realty-portal.example/a/new.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://m.realty-portal.example/arenda/.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://m.realty-portal.example/my/messages", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://m.realty-portal.example/passport/account-fill", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://m.realty-portal.example/prodazha/.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://realty-portal.example.*/my/tab-archive.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://realty-portal.example.*/my/tab-delete.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://realty-portal.example.*/my/tab-draft.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://realty-portal.example.*/my/tab-limit_pay.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://realty-portal.example.*/my/tab-rejected.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://realty-portal.example/a/new.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://realty-portal.example/arenda/.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://realty-portal.example/my/messages", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://realty-portal.example/passport/account-fill", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://realty-portal.example/prodazha/.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://m.realty-portal.example.*/my/tab-archive.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://m.realty-portal.example.*/my/tab-delete.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://m.realty-portal.example.*/my/tab-draft.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://m.realty-portal.example.*/my/tab-limit_pay.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://m.realty-portal.example.*/my/tab-rejected.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://m.realty-portal.example/a/new.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://m.realty-portal.example/arenda/.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://m.realty-portal.example/my/messages", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://m.realty-portal.example/passport/account-fill", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://m.realty-portal.example/prodazha/.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("realty://complex/search/{region_id}", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("realty://complex/show/{complex_alias}", DeepLinkEntry.Type.CLASS, kz.dalbebex.complex.details.presentation.ComplexDetailsWebActivity.class, null),
          new DeepLinkEntry("realty://my/adverts/{storage_id}", DeepLinkEntry.Type.CLASS, kz.dalbebex.cabinet.adverts.presentation.MyAdvertListActivity.class, null),
          new DeepLinkEntry("realty://sales_screen/{advert_id}/{service}", DeepLinkEntry.Type.CLASS, kz.dalbebex.payment.view.SalesScreenActivity.class, null),
          new DeepLinkEntry("http://realty-portal.example.*/support.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://realty-portal.example.*/valuation.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://realty-portal.example/my", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://realty-portal.example", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://m.realty-portal.example.*/support.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://m.realty-portal.example.*/valuation.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://m.realty-portal.example/my", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("http://m.realty-portal.example", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://realty-portal.example.*/support.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://realty-portal.example.*/valuation.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://realty-portal.example/my", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://realty-portal.example", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://m.realty-portal.example.*/support.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://m.realty-portal.example.*/valuation.*", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://m.realty-portal.example/my", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("https://m.realty-portal.example", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("realty://a/new", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("realty://complex/search", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("realty://complex", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("realty://gid", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("realty://my/identification", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("realty://my/messages", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("realty://my", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("realty://news", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("realty://valuation", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("realty://webview", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null),
          new DeepLinkEntry("realty://advert/{advert_id}", DeepLinkEntry.Type.CLASS, kz.dalbebex.advert.details.presentation.AdvertDetailsActivity.class, null),
          new DeepLinkEntry("realty://categories/{categories_page}", DeepLinkEntry.Type.CLASS, kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity.class, null)
      )
  );

  @Override
  public DeepLinkEntry parseUri(String uri) {
    // Iterates in list order, which is why position in REGISTRY decides the winner when two
    // templates accept the same string. Because the wrapper cannot be modified, that order stays
    // fixed for the life of the process and every caller sees the same priority.
    for (DeepLinkEntry entry : REGISTRY) {
      // Each entry tests the string against its own template. Placeholder segments such as
      // {advert_id} and .* wildcards are what let one entry cover many concrete links. Paths such
      // as /my/messages and /passport/account-fill are listed both with and without a trailing
      // slash, as separate entries in separate blocks, so each spelling has its own route to the
      // receiver activity.
      if (entry.matches(uri)) {
        // The entry returned tells the caller how to launch. For Type.CLASS the target class is
        // the screen to open and the method name is null. For Type.METHOD the class is a holder,
        // and the fourth constructor argument, such as createIntentForDeepLink or
        // intentForTaskStackBuilderMethods, names the method the dispatcher invokes to build the
        // Intent.
        return entry;
      }
    }
    return null;
  }
}
