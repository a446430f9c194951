package eu.jalrira.blicks.winkelhof;

/**
 * What a push notification opens: the start screen, OffersTabActivity.
 */
public class MainActivity extends OffersTabActivity {
}
