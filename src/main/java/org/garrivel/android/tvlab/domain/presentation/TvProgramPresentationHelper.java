/*
 * Turns one TvGuideProgram into display strings: a title line, a comma-joined digest of dating,
 * categories and countries, role-grouped credits, and a production and awards block. Each builder
 * reads the program held since construction, and all of them except the title builder return null
 * rather than an empty string when there is nothing to show. hasDetailsToShow checks the same
 * source fields, so a caller can ask it first before building anything. Resources come from the
 * Activity passed in, and the injected TvGuideContext is used only when the program has no title.
 */
package org.garrivel.android.tvlab.domain.presentation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvProgramCredit;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvProgramRole;

public class TvProgramPresentationHelper {

    private final TvGuideProgram p;
    private final Context mContext;
    /**
     * Set by TvProgramPresentationHelper_MembersInjector and read only by buildTitleCompound, for
     * the current channel's title when the program has no title, so it must be set before that
     * call.
     */
    @Inject TvGuideContext mTvContext;

    public TvProgramPresentationHelper(Activity context, TvGuideProgram p) {
        DU.with(context).inject(this);
        mContext = context;
        this.p = p;
    }

    public String buildTitleCompound() {
        // Without a title, falls back to the current channel title followed by the air_broadcast
        // string; e.g. a channel titled "One" gives "One. " plus that string.
        String s = p.isTitleAvailable() ? p.getTitle() : mTvContext.getCurrentChannel().getTitle() + ". " + mContext.getString(R.string.air_broadcast);
        // Season and series are added only when both are present; the separator is skipped when
        // the title part is empty, so an empty title yields just the formatted season and series
        // text.
        if (p.getSeason() != null && p.getSeries() != null) {
            s += (s.isEmpty() ? "" : ". ") +
                    mContext.getString(R.string.program_season_series, p.getSeason(), p.getSeries());
        }
        return s;
    }

    public String buildCompactDigestExtract() {
        List<String> parts = new ArrayList<>();

        String datingTxt = p.getReleaseDating();
        String categoriesTxt = p.getCategoriesListString();
        String countriesTxt = p.getCountriesListString();

        if (!TextUtils.isEmpty(datingTxt)) parts.add(datingTxt);
        if (!TextUtils.isEmpty(categoriesTxt)) parts.add(categoriesTxt);
        if (!TextUtils.isEmpty(countriesTxt)) parts.add(countriesTxt);

        // Order is dating, then categories, then countries; e.g. "1999", "Drama" and "France" give
        // "1999, Drama, France". When all three are empty the result is null.
        return parts.isEmpty() ? null : TextUtils.join(", ", parts);
    }

    public String buildCompactCreditList() {
        // LinkedHashMap keeps roles in the order they first appear among the credits, and that
        // order fixes the order of the output groups.
        Map<TvProgramRole, List<String>> creditsDigest = new LinkedHashMap<>();
        String res = null;
        if (p.getCredits() != null && !p.getCredits().isEmpty()) {
            for (TvProgramCredit credit : p.getCredits()) {
                List<String> names = creditsDigest.get(credit.getRole());
                if (names == null) {
                    names = new ArrayList<>();
                    creditsDigest.put(credit.getRole(), names);
                }
                names.add(credit.getName());
            }
            if (creditsDigest.isEmpty()) return null;
            // Labels are looked up by role ordinal, so this array needs one entry for each
            // TvProgramRole constant, in declaration order.
            String[] rolesTitles = mContext.getResources().getStringArray(R.array.program_digest_roles_program);
            List<String> formattedCreditRoles = new ArrayList<>();
            for (TvProgramRole role : creditsDigest.keySet()) {
                List<String> names = creditsDigest.get(role);
                if (names != null && !names.isEmpty()) {
                    formattedCreditRoles.add(String.format("%s %s", rolesTitles[role.ordinal()], TextUtils.join(", ", names)));
                }
            }
            // Groups are separated by a period and a blank line; e.g. credits (r1, A), (r2, B),
            // (r1, C) give label1 + " A, C", then ".\n\n", then label2 + " B".
            res = formattedCreditRoles.isEmpty() ? null : TextUtils.join(".\n\n", formattedCreditRoles);
        }
        return res;
    }

    public String buildProductionAndAwardsShort() {
        List<String> parts = new ArrayList<>();
        if (p.getProduction() != null && !p.getProduction().isEmpty())
            parts.add(mContext.getString(R.string.program_details_item_production, p.getProduction()));
        if (p.getAwards() != null && !p.getAwards().isEmpty())
            parts.add(mContext.getString(R.string.program_details_item_awards, p.getAwards()));

        // Production and awards are separated by a blank line; trim plus the empty check turn the
        // no-parts case into null.
        String res = TextUtils.join("\n\n", parts).trim();
        return res.isEmpty() ? null : res;
    }

    /**
     * Checks the same fields the three compact builders read, so false means each of them would
     * return null; a null program also gives false.
     */
    public boolean hasDetailsToShow() {
        if (p == null) return false;
        // main production parameter
        if (!TextUtils.isEmpty(p.getReleaseDating())) return true;
        if (!TextUtils.isEmpty(p.getCategoriesListString())) return true;
        if (!TextUtils.isEmpty(p.getCountriesListString())) return true;
        // other, less important properties
        if (p.getCredits() != null && !p.getCredits().isEmpty()) return true;
        if (p.getProduction() != null && !p.getProduction().isEmpty()) return true;
        return p.getAwards() != null && !p.getAwards().isEmpty();
    }
}
