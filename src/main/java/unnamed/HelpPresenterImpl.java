/*
 * Keeps the fetched help items in helpContent so that a list position can be turned back into its
 * answer. initHelpList requests the content, rebuilds that list and a parallel list of titles, and
 * sets a fresh ArrayAdapter. onHelpItemClick then looks up the same index and passes the
 * description to the view. Header and footer taps start other screens, and loadHtml puts the
 * chosen answer into the web view.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import com.obsavex.R;
import com.obsavex.core.common.Utilities;
import com.obsavex.data.models.HelpContent;
import com.obsavex.data.retrofit_responses.HelpContentResponse;
import com.obsavex.domain.Constants;
import com.obsavex.ui.help.HelpActivity;
import com.obsavex.ui.support_ticket.SupportTicketActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the help questions read through the API client and opens an answer page; the header
 * opens the support page, the footer a support ticket.
 */
public class HelpPresenterImpl implements HelpPresenter {

    private final HelpView view;
    private final HelpActivity activity;
    private final ActivityHelpBinding binding;
    /**
     * Filled only in the success callback, in the same order as the adapter's titles, so row i of
     * the list is item i here.
     */
    private final List<HelpContent> helpContent = new ArrayList<>();

    public HelpPresenterImpl(HelpView view, HelpActivity activity, ActivityHelpBinding binding) {
        this.view = view;
        this.activity = activity;
        this.binding = binding;
    }

    @Override
    public void initHelpList(final FragmentHelpBinding listBinding) {
        activity.injectedHelper.getHelpContent(new ResponseCallback<HelpContentResponse>() {
            @Override
            public void onSuccess(HelpContentResponse response) {
                // Cleared before refilling so that a repeat load does not append duplicates. A
                // null list from the server leaves both lists empty and the adapter blank.
                helpContent.clear();
                List<String> titles = new ArrayList<>();
                if (response.getBody().getHelpContent() != null) {
                    for (HelpContent content : response.getBody().getHelpContent()) {
                        helpContent.add(content);
                        titles.add(content.getsTitle());
                    }
                }
                listBinding.helpListView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, titles));
            }

            @Override
            public void onError(String error) {
                Utilities.showErrorSnackbar(activity, error);
            }

            @Override
            public void onNetworkError(String message) {
                Utilities.showErrorSnackbar(activity, message);
            }
        });
    }

    @Override
    public void onHelpItemClick(int position) {
        // Positions outside the loaded items are ignored, such as a tap that arrives after a
        // reload emptied the list.
        if (position >= 0 && position < helpContent.size()) {
            view.showHtmlData(helpContent.get(position).getsDescription());
        }
    }

    @Override
    public void onFooterClick() {
        activity.startActivity(new Intent(activity, SupportTicketActivity.class));
        activity.overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    @Override
    public void onHeaderClick() {
        // Nothing opens when the stored link is null or empty.
        String url = Utilities.getStringOrNull(activity, Constants.support);
        if (!TextUtils.isEmpty(url)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    @Override
    public void loadHtml(String htmlData, FragmentHelpBrowserBinding browserBinding) {
        // The HTML is loaded with no base URL and a UTF-8 encoding.
        browserBinding.webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
    }
}
