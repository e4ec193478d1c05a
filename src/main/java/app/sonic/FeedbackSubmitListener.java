/*
 * Handles the feedback form's submit button. It checks connectivity and the two input fields in a
 * fixed order, then builds a ticket request from the typed text plus device and app details. The
 * request is handed to a FeedbackPostTask on a background executor, and a "sending" toast is shown
 * at once. Each failed check returns early, so at most one problem is reported per click.
 */
package app.sonic;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.brarofen.base.utils.SystemUtil;
import com.brarofen.sonic.R;
import com.brarofen.sonic.feedback.ZendeskModels;
import com.brarofen.sonic.plugin.bridge.PlatformProvider;
import com.brarofen.sonic.ui.fragment.FeedbackFragment;
import com.brarofen.udid.UDIDUtil;

import java.util.ArrayList;
import java.util.List;

public final class FeedbackSubmitListener implements View.OnClickListener
{

    final FeedbackFragment fragment;

    public FeedbackSubmitListener(FeedbackFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {

        // Connectivity is checked before the fields, so an offline user sees only the network
        // message.
        if (!NetworkUtils.isNetworkAvailable(fragment.getActivity()))
        {
            Toast.makeText(fragment.getActivity(), R.string.network_is_disabled, Toast.LENGTH_SHORT).show();
            return;
        }

        // The email field is checked before the content field. A failure shows a toast, moves
        // focus to the empty field and asks the soft keyboard to open, so the user can type
        // straight away.
        if (FeedbackFragment.getMailEdit(fragment).getText() == null
                || TextUtils.isEmpty(FeedbackFragment.getMailEdit(fragment).getText().toString()))
        {

            Toast.makeText(fragment.getActivity(), R.string.setting_feedback_toast_input_mail, Toast.LENGTH_SHORT)
                    .show();
            FeedbackFragment.getMailEdit(fragment).requestFocus();
            ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(FeedbackFragment.getMailEdit(fragment), InputMethodManager.SHOW_IMPLICIT);

            return;
        }

        if (FeedbackFragment.getContentEdit(fragment).getText() == null
                || TextUtils.isEmpty(FeedbackFragment.getContentEdit(fragment).getText().toString()))
        {

            Toast.makeText(fragment.getActivity(), R.string.setting_feedback_toast_input_content, Toast.LENGTH_SHORT)
                    .show();

            FeedbackFragment.getContentEdit(fragment).requestFocus();
            ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(FeedbackFragment.getContentEdit(fragment), InputMethodManager.SHOW_IMPLICIT);
            return;
        }

        String contact = FeedbackFragment.getMailEdit(fragment).getText().toString();
        String content = FeedbackFragment.getContentEdit(fragment).getText() == null ? null : FeedbackFragment
                .getContentEdit(fragment).getText().toString();
        // The category value comes from a string resource, not from user input.
        String type = fragment.getActivity().getString(R.string.setting_feedback_bug_value);

        ConfigManager configManager = ConfigManager.getInstance();
        Context context = fragment.getActivity();

        // The callback gets this listener so it can reach the fragment when the post finishes.
        FeedbackCallback callback = new FeedbackCallback(this);
        ZendeskModels.Ticket ticket = new ZendeskModels.Ticket();

        // the subject is capped at 50 characters, the body keeps the full text
        ticket.setSubject(content != null && content.length() > 50 ? content.substring(0, 50) : content);
        ZendeskModels.TicketComment ticketComment = new ZendeskModels.TicketComment();
        ticketComment.setBody(content);
        ticket.setComment(ticketComment);
        ZendeskModels.TicketRequester ticketRequester = new ZendeskModels.TicketRequester();
        // The single contact string is used as both the requester's name and email.
        ticketRequester.setName(contact);
        ticketRequester.setEmail(contact);

        ticket.setRequester(ticketRequester);
        // Each option item pairs a fixed numeric field id with a value: the category, device id,
        // Android version, app version, device model and plugin version.
        List<ZendeskModels.TicketCustomFieldOptionItem> list = new ArrayList<ZendeskModels.TicketCustomFieldOptionItem>();

        ZendeskModels.TicketCustomFieldOptionItem ticketCustomFieldOptionItem = new ZendeskModels.TicketCustomFieldOptionItem(
                23923859, type);
        list.add(ticketCustomFieldOptionItem);

        ticketCustomFieldOptionItem = new ZendeskModels.TicketCustomFieldOptionItem(22314242,
                UDIDUtil.getUdid(context));
        list.add(ticketCustomFieldOptionItem);

        ticketCustomFieldOptionItem = new ZendeskModels.TicketCustomFieldOptionItem(22332467, SystemUtil.getAndroidVersion());
        list.add(ticketCustomFieldOptionItem);

        ticketCustomFieldOptionItem = new ZendeskModels.TicketCustomFieldOptionItem(22320093, SystemUtil
                .getVersionName(context.getApplicationContext())
                + "."
                + SystemUtil.getVersionCode(context.getApplicationContext()));
        list.add(ticketCustomFieldOptionItem);

        ticketCustomFieldOptionItem = new ZendeskModels.TicketCustomFieldOptionItem(22320083, Build.MODEL + "");
        list.add(ticketCustomFieldOptionItem);

        PlatformProvider platformProvider = PlatformProvider.getImpl();
        // When no PlatformProvider implementation is available, the plugin version is sent as
        // "-1". The value is turned into a string by concatenation.
        ticketCustomFieldOptionItem = new ZendeskModels.TicketCustomFieldOptionItem(23980165,
                (platformProvider != null ? platformProvider.getPluginVersion("sonic_plugin") : -1)
                        + "");
        list.add(ticketCustomFieldOptionItem);

        ticket.setCustom_fields(list);

        ArrayList<String> tagList = new ArrayList<String>();
        tagList.add("FROM_SONIC");
        ticket.setTags(tagList);

        ZendeskModels.TicktetRequest ticktetRequest = new ZendeskModels.TicktetRequest();
        ticktetRequest.setTicket(ticket);

        // The task is run directly on the shared AsyncTask thread pool, so onClick returns right
        // away and the toast below appears before any result.
        FeedbackPostTask feedbackTask = new FeedbackPostTask(configManager,
                "https://android.help.example/zendesk/api/v2/tickets.json", ticktetRequest, callback);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(feedbackTask);
        Toast.makeText(fragment.getActivity(), R.string.setting_feedback_ongoing, Toast.LENGTH_SHORT).show();
    }
}
