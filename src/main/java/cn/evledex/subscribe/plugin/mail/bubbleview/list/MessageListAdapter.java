/*
 * Renders message rows from a cursor whose columns follow MESSAGE_COLUMNS, and tracks a
 * multi-selection over row positions. The overridden getView moves the cursor to the row, then
 * builds or reuses a view with a MessageViewHolder. It sizes the row for the preview line setting
 * and fills it through bindMessageView and fillViewHolder; bindView and newView do nothing, so the
 * stock CursorAdapter binding path is unused. Selection is held as positions in checkedItems and
 * selectedPositions. These positions become MailItem objects only when getSelectedMessages opens
 * each row's local folder.
 */
package cn.evledex.subscribe.plugin.mail.bubbleview.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.support.v4.widget.CursorAdapter;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evledex.subscribe.R;
import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountRepository;
import com.evledex.thinkmail.lib.AppConfig;
import com.evledex.thinkmail.lib.commonutil.TmLog;
import com.evledex.thinkmail.lib.util.ArrayUtils;
import com.evledex.thinkmail.lib.util.StringUtils;
import com.evledex.thinkmail.lib.mail.EmailAddress;
import com.evledex.thinkmail.lib.mail.Folder;
import com.evledex.thinkmail.lib.mail.MailItem;
import com.evledex.thinkmail.lib.mail.MessagingException2;
import com.evledex.thinkmail.lib.mail.OpenMode;
import com.evledex.thinkmail.lib.mail.store.MessageMeta;
import cn.evledex.subscribe.plugin.mail.format.AddressFormatter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageListAdapter extends CursorAdapter {
    Context context;
    private boolean inSelectionMode;
    AddressFormatter senderFormatter;
    private final LayoutInflater inflater;
    /**
     * Code reads columns by index, so order matters: 3 is subject, 13 is folder_id, 16 is
     * account_uuid and 18 is thread_count.
     */
    public static final String[] MESSAGE_COLUMNS = new String[]{"id", "uid", "internal_date", "subject", "date", "sender_list", "to_list", "cc_list", "read", "flagged", "answered", "forwarded", "attachment_count", "folder_id", "preview", "root", "account_uuid", "name", "thread_count"};
    /**
     * MESSAGE_COLUMNS has 19 entries, so the first 18 stop just before thread_count at index 18,
     * which fillViewHolder reads only when showThreadCount is set.
     */
    public static final String[] SHORT_COLUMNS = ArrayUtils.copyOf(MESSAGE_COLUMNS, 18);
    /**
     * Never assigned in this class, so it stays 0 and reads the id column.
     */
    private int mIdColumn;
    private String noSubjectText;
    /**
     * Captured once in the constructor, so a zero here suppresses preview text even though row
     * height and line count are recomputed from the current setting on every bind.
     */
    private int previewLines = 0;
    public boolean showThreadCount = false;
    /**
     * Positions absent from the array count as unchecked; selectedPositions mirrors the true
     * entries.
     */
    private SparseBooleanArray checkedItems;
    private List<MailItem> selectedMessages;
    private Set<Integer> selectedPositions;
    private boolean allSelected;
    private int activePosition = 0;
    private Set<Long> readIds = new HashSet();
    private Account account;

    /**
     * Handler's no-argument constructor binds to the creating thread's Looper, so this adapter has
     * to be constructed on a thread that has one.
     */
    @SuppressLint({"HandlerLeak"})
    Handler handler = new MessageListHandler(this);

    public MessageListAdapter(Context context, Account account) {
        // Starts with no cursor and flags 0, so there is no automatic requery or content observer.
        // Until a cursor is supplied, mDataValid is false and getView throws.
        super(context, null, 0);
        this.context = context;
        this.account = account;
        inflater = LayoutInflater.from(this.context);
        senderFormatter = AddressFormatter.getInstance(this.context);
        noSubjectText = "(No subject)";
        previewLines = AppConfig.getMessageListPreviewLines();
        checkedItems = new SparseBooleanArray();
        selectedMessages = new ArrayList<>();
        selectedPositions = new HashSet<>();
    }

    public void bindMessageView(MessageViewHolder holder, Context context, Cursor cursor) {
        fillViewHolder(holder, cursor, context);
    }

    /**
     * Rounds to the nearest pixel for positive values: 53.3 dip at density 2.0 gives 106.6 + 0.5 =
     * 107.1, cast to 107.
     */
    public static int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) ((dip * density) + 0.5f);
    }

    /**
     * A null account or any failure while looking up or opening the folder yields null, which
     * getMessageAtPosition turns into a null message.
     */
    private Folder openFolder(Account account, long folderId) {
        MessageMeta messageMeta;
        try {
            messageMeta = account.getLocalStore().getFolderById(folderId);
            messageMeta.open(OpenMode.READ_ONLY);
        } catch (Exception e) {
            messageMeta = null;
        }
        return messageMeta;
    }

    /**
     * Does nothing; rows are bound in getView through bindMessageView.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
    }

    /**
     * A missing entry counts as false. The position is added to or removed from selectedPositions
     * to match, and nothing is redrawn here, so the caller has to refresh the list.
     */
    public void toggleSelection(int position) {
        boolean checked = checkedItems.get(position);
        checkedItems.put(position, !checked);
        if (!checked) {//选中item
            if (!selectedPositions.contains(position)) {
                selectedPositions.add(position);
            }
        } else {//取消选中item
            selectedPositions.remove(position);
        }
    }

    /**
     * Sets the height to 53.3 dip plus, for each preview line, the line height and 7 px, counting
     * at least one line. For example, 2 lines of 40 px at density 2.0 give 107 + 2 × 47 = 201 px.
     */
    private void adjustPreviewHeight(View convertView, MessageViewHolder holder) {
        int currentLines = AppConfig.getMessageListPreviewLines();
        currentLines = Math.max(currentLines, 1);
        ViewGroup.LayoutParams lp = holder.rootView.getLayoutParams();
        lp.height = (dipToPx(context, 53.3f)) + ((currentLines) * (holder.previewView.getLineHeight() + 7));
        holder.rootView.setLayoutParams(lp);
    }

    /**
     * Entering or leaving selection mode always discards the current selection and redraws, so
     * checks never carry over between modes.
     */
    public void setSelectionMode(boolean selectMode) {
        inSelectionMode = selectMode;
        checkedItems.clear();
        selectedMessages.clear();
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    /**
     * 设置条目的显示图片、星标
     */
    private void fillViewHolder(final MessageViewHolder holder, final Cursor cursor, Context context) {
        String toList;
        EmailAddress[] senderAddress;
        EmailAddress[] recipientAddress;
        CharSequence displaySenderOrFromAddress;
        CharSequence displayDate;
        int threadCount;
        String subject;
        boolean read;
        boolean flagged;
        boolean hasAttachments;
        SpannableStringBuilder messageStringBuilder;
        String previewText;
        // Rows whose account_uuid resolves to no account are shown blank, so a recycled view
        // does not keep the previous row's content.
        Account account = getAccountForCursor(cursor);
        if (account != null) {
            String fromList = cursor.getString(5);
            toList = cursor.getString(6);
            senderAddress = EmailAddress.parseStorageString(fromList);
            recipientAddress = EmailAddress.parseStorageString(toList);
            displaySenderOrFromAddress = senderFormatter.formatAddresses(account, senderAddress);
            // Formats the date column relative to the current time.
            displayDate = DateUtils.getRelativeTimeSpanString(context, cursor.getLong(4));


            // When showThreadCount is off, 0 keeps the counter hidden, since it shows only for
            // counts above 1.
            if (showThreadCount) {
                threadCount = cursor.getInt(18);
            } else {
                threadCount = 0;
            }
            subject = cursor.getString(3);
            if (StringUtils.isNullOrEmpty(subject)) {
                subject = noSubjectText;
            }
            // Only the stored value 1 counts as true for read and flagged.
            read = cursor.getInt(8) == 1;
            flagged = cursor.getInt(9) == 1;
            hasAttachments = (cursor.getInt(12) > 0);
            holder.rootView.setTag("" + cursor.getPosition());

            if (inSelectionMode) {
                // Looked up by cursor position, the same keys that toggleSelection and selectAll
                // write.
                boolean checked = checkedItems.get(cursor.getPosition());
                holder.checkContainer.setVisibility(View.VISIBLE);
                holder.checkContainer.setSelected(checked);
                holder.checkIcon.setSelected(checked);
            } else {
                holder.checkContainer.setVisibility(View.GONE);
            }

            long messageId = cursor.getLong(mIdColumn);
            boolean currentRead = readIds.contains(messageId);
            if (activePosition > 0) {
                holder.boundPosition = -1;
                holder.boundPosition = cursor.getPosition();
            }
            // Read rows use mainTitleColor and hide the unread marker, while unread rows use
            // subTitleColor and show it; both branches set every state because views are recycled.
            if (read) {
                holder.unreadIcon.setVisibility(View.GONE);
                holder.dateView.setTextColor(this.context.getResources().getColor(R.color.mainTitleColor));
                holder.senderView.setTextColor(this.context.getResources().getColor(R.color.mainTitleColor));
            } else {
                holder.senderView.setTextColor(this.context.getResources().getColor(R.color.subTitleColor));
                holder.dateView.setTextColor(this.context.getResources().getColor(R.color.subTitleColor));
                holder.unreadIcon.setVisibility(View.VISIBLE);
            }

            if (hasAttachments) {
                holder.attachmentIcon.setVisibility(View.VISIBLE);
            } else {
                holder.attachmentIcon.setVisibility(View.INVISIBLE);
            }

            if (flagged) {
                holder.avatarIcon.setVisibility(View.VISIBLE);
            } else {
                holder.avatarIcon.setVisibility(View.GONE);
            }

            // INVISIBLE, not GONE, so the counter keeps its space and the row layout does not
            // shift.
            if (threadCount > 1) {
                holder.threadCountView.setText(Integer.toString(threadCount));
                holder.threadCountView.setVisibility(View.VISIBLE);
            } else {
                holder.threadCountView.setVisibility(View.INVISIBLE);
            }
            messageStringBuilder = new SpannableStringBuilder();
            // Text is added only if previewLines was positive at construction, while the line
            // count below still comes from the current setting, with a minimum of one.
            if (previewLines > 0) {
                previewText = cursor.getString(14);
                if (previewText != null) {
                    messageStringBuilder.append(previewText);
                }
            }
            holder.previewView.setText(messageStringBuilder);
            holder.previewView.setLines(Math.max(AppConfig.getMessageListPreviewLines(), 1));
            holder.senderView.setText(displaySenderOrFromAddress);
            if (holder.subjectView != null) {
                holder.subjectView.setText(subject);
            }
            holder.dateView.setText(displayDate);
        } else {
            holder.rootView.setTag("" + cursor.getPosition());
            holder.senderView.setText("");
            if (holder.subjectView != null) {
                holder.subjectView.setText("");
            }
            holder.dateView.setText("");
            holder.previewView.setText("");
            holder.unreadIcon.setVisibility(View.GONE);
            holder.attachmentIcon.setVisibility(View.INVISIBLE);
            holder.avatarIcon.setVisibility(View.GONE);
            holder.threadCountView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Moves the adapter's cursor to position through getItem, then loads the message by uid from
     * the row's folder. Gives null for -1, for an unopenable folder, or after a logged
     * MessagingException2.
     */
    private MailItem getMessageAtPosition(int position) {
        MailItem message = null;
        if (position != -1) {
            Cursor cursor = (Cursor) getItem(position);

            String uid = cursor.getString(1);
            Account account = getAccountForCursor(cursor);
            long folderId = cursor.getLong(13);
            Folder messageFolder = openFolder(account, folderId);
            try {
                message = messageFolder != null ? messageFolder.getMessage(uid) : null;
            } catch (MessagingException2 e) {
                TmLog.error("ThinkMail", "Something went wrong while fetching a message", (Throwable) e);
            }
        }
        return message;
    }

    /**
     * A null result makes fillViewHolder blank the row.
     */
    private Account getAccountForCursor(Cursor cursor) {
        String accountUuid = cursor.getString(16);
        return AccountRepository.getInstance(context).getAccount(accountUuid);
    }

    /**
     * Returns no view; rows are created in createItemView, called from getView.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return null;
    }

    /**
     * Expects the cursor to be on the row already, since it tags the root view with the cursor's
     * current position; it also attaches a holder and sets the view id to the layout resource id.
     */
    public View createItemView(Context context, Cursor cursor, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_mail_list, parent, false);
        view.setId(R.layout.item_mail_list);
        MessageViewHolder holder = new MessageViewHolder(this);
        holder.rootView = view.findViewById(R.id.bubble_frame);
        holder.avatarIcon = (ImageView) view.findViewById(R.id.avatar);
        holder.unreadIcon = (ImageView) view.findViewById(R.id.unread_icon);
        holder.attachmentIcon = (ImageView) view.findViewById(R.id.attachment_indicator);
        holder.dateView = (TextView) view.findViewById(R.id.date);
        holder.previewView = (TextView) view.findViewById(R.id.preview);
        holder.senderView = (TextView) view.findViewById(R.id.sender);

        holder.threadCountView = (TextView) view.findViewById(R.id.threadCount);
        holder.subjectView = (TextView) view.findViewById(R.id.subjectTextView);
        holder.checkContainer = (LinearLayout) view.findViewById(R.id.checkBoxContainer);
        holder.checkIcon = (ImageView) view.findViewById(R.id.checkIcon);
        holder.subjectView = (TextView) view.findViewById(R.id.subjectTextView);
        holder.rootView.setTag("" + mCursor.getPosition());
        view.setTag(holder);
        return view;
    }

    /**
     * Toggles: if the selected count differs from the row count, positions 0 to count-1 are all
     * checked; otherwise everything is cleared. With 10 rows, 3 selected become 10, and 10 of 10
     * become 0. Counting opens a folder per selected row.
     */
    public boolean selectAll() {
        if (getSelectedMessages().size() != getCount()) {
            allSelected = true;
        } else {
            allSelected = false;
        }
        // selectedMessages is refilled only by the next getSelectedMessages call.
        checkedItems.clear();
        selectedMessages.clear();
        selectedPositions.clear();
        if (allSelected) {
            for (int i = 0; i < getCount(); i++) {
                checkedItems.put(i, true);
                selectedPositions.add(i);
            }
        }
        notifyDataSetChanged();
        return allSelected;
    }

    /**
     * Rebuilds from selectedPositions in the set's iteration order, which is not guaranteed to be
     * row order, and may hold null entries. The list returned is the adapter's own and is cleared
     * on the next call or selection change.
     */
    public List<MailItem> getSelectedMessages() {
        selectedMessages.clear();
        for (Integer i : selectedPositions) {
            selectedMessages.add(getMessageAtPosition(i));
        }
        return selectedMessages;
    }

    public SparseBooleanArray getCheckedItems() {
        return checkedItems;
    }

    public boolean isSelectionMode() {
        return inSelectionMode;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // mDataValid stays false while no cursor is set, so rows cannot be drawn before one
        // arrives.
        if (mDataValid == false) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        } else {
            // A position at or past the cursor count skips the move, and the row is bound from the
            // cursor's current row.
            if (position < mCursor.getCount()) {
                if (!mCursor.moveToPosition(position)) {
                    throw new IllegalStateException("couldn't move cursor to position " + position);
                }
            }

            View v = convertView;

            // Get the view holder
            MessageViewHolder holder = null;
            // New views get a fresh holder that replaces the one createItemView attached; a
            // recycled view must carry a MessageViewHolder tag.
            if (v == null) {
                v = this.createItemView(this.context, this.mCursor, parent);
                holder = new MessageViewHolder(this);
                holder.rootView = v.findViewById(R.id.bubble_frame);
                holder.avatarIcon = (ImageView) v.findViewById(R.id.avatar);
                holder.unreadIcon = (ImageView) v.findViewById(R.id.unread_icon);
                holder.attachmentIcon = (ImageView) v.findViewById(R.id.attachment_indicator);
                holder.dateView = (TextView) v.findViewById(R.id.date);
                holder.previewView = (TextView) v.findViewById(R.id.preview);
                holder.senderView = (TextView) v.findViewById(R.id.sender);
                holder.threadCountView = (TextView) v.findViewById(R.id.threadCount);
                holder.subjectView=(TextView)v.findViewById(R.id.subjectTextView);
                holder.checkContainer = (LinearLayout) v.findViewById(R.id.checkBoxContainer);
                holder.checkIcon = (ImageView) v.findViewById(R.id.checkIcon);
                holder.rootView.setTag("" + mCursor.getPosition());
                v.setTag(holder);
            } else {
                holder = (MessageViewHolder) v.getTag();
            }

            // Recomputed on every call, so recycled rows follow a changed preview line setting.
            this.adjustPreviewHeight(v, holder);
            this.bindMessageView(holder, context, mCursor);
            return v;
        }
    }
}
