/*
 * Turns each user consent into one row showing its document type, version, consent date, active or
 * revoked status and document hash. onCreateViewHolder inflates the row with the adapter's
 * context, and the holder finds its six text views once. onBindViewHolder fills those views from
 * the consent at that position and formats both dates through formatDate with the shared
 * dateFormat.
 */
package app.settings.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.booklibrary.R;
import com.library.booklibrary.model.UserConsent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Rows of the consents screen (item_user_consent). The activity sets every field before the
 * adapter is attached; the loaders replace consents and then call notifyDataSetChanged.
 */
public final class ConsentsAdapter extends RecyclerView.Adapter<ConsentsAdapter.ConsentViewHolder> {
    /**
     * May be null, in which case getItemCount reports zero rows and nothing is bound.
     */
    public List<UserConsent> consents;
    public Context context;
    /**
     * Output pattern for every date that parses, so it decides how consent and revoke dates look.
     */
    public SimpleDateFormat dateFormat;

    public static final class ConsentViewHolder extends RecyclerView.ViewHolder {
        public final TextView typeView;
        public final TextView versionView;
        public final TextView dateView;
        public final TextView statusView;
        public final TextView revokedDateView;
        public final TextView hashView;

        public ConsentViewHolder(View view) {
            super(view);
            // Looked up once per holder, then reused each time the row is rebound while scrolling.
            typeView = view.findViewById(R.id.tv_consent_type);
            versionView = view.findViewById(R.id.tv_version);
            dateView = view.findViewById(R.id.tv_date);
            statusView = view.findViewById(R.id.tv_status);
            revokedDateView = view.findViewById(R.id.tv_revoked_date);
            hashView = view.findViewById(R.id.tv_hash);
        }
    }

    @Override
    public ConsentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConsentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_consent, parent, false));
    }

    @Override
    public void onBindViewHolder(ConsentViewHolder holder, int position) {
        UserConsent consent = consents.get(position);
        String type = consent.getConsentType();
        // Only the two known codes become localized titles; any other type text is shown as
        // received.
        if ("TERMS_OF_SERVICE".equals(type)) {
            type = context.getString(R.string.terms_of_service_title);
        } else if ("PRIVACY_POLICY".equals(type)) {
            type = context.getString(R.string.privacy_policy_title);
        }
        holder.typeView.setText(type);
        holder.versionView.setText("Wersja: " + consent.getDocumentVersion());
        holder.dateView.setText("Data zgody: " + formatDate(consent.getConsentedAt()));
        // A missing flag counts as not revoked.
        boolean revoked = Boolean.TRUE.equals(consent.getRevoked());
        holder.statusView.setText(revoked ? "Wycofana" : "Aktywna");
        // Visibility is set on both branches because holders are recycled, so a reused revoked row
        // would otherwise keep showing a revoke date for an active consent.
        if (revoked) {
            holder.revokedDateView.setText("Data wycofania: " + formatDate(consent.getRevokedAt()));
            holder.revokedDateView.setVisibility(View.VISIBLE);
        } else {
            holder.revokedDateView.setVisibility(View.GONE);
        }
        holder.hashView.setText("Skrót dokumentu: " + consent.getDocumentHash());
    }

    @Override
    public int getItemCount() {
        return consents == null ? 0 : consents.size();
    }

    /**
     * Dates come as ISO text in UTC ("2024-05-01T10:00:00Z"); text that does not parse is shown
     * as it is, and a missing date as "-".
     */
    private String formatDate(String isoDate) {
        if (isoDate == null || isoDate.isEmpty()) {
            return "-";
        }
        try {
            // A new parser is built on each call, so rows share no parser state.
            SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Only the first 19 characters are parsed, so fractional seconds and a trailing zone
            // such as ".123Z" are dropped before reading the rest as UTC.
            Date date = isoFormat.parse(isoDate.length() > 19 ? isoDate.substring(0, 19) : isoDate);
            return dateFormat.format(date);
        } catch (Exception e) {
            return isoDate;
        }
    }
}
