/*
 * Keeps the interface language options and the selected language code, with the options indexed by
 * code for name lookups. The constructor falls back to the first option when the selected code is
 * unknown. The preference title and code arrays are built lazily, in list order.
 */
package org.garrivel.android.tvlab.tv.guide.domain.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class TvGuideLanguageSettingSet {
    private String selectedLanguageCode;
    private List<TvGuideLanguageOption> languageOptions;
    private Map<String, TvGuideLanguageOption> codeMap = new TreeMap<>();

    private String[] preferenceTitlesArray;
    private String[] preferenceIdsArray;

    public TvGuideLanguageSettingSet(List<TvGuideLanguageOption> languageOptions, String selectedLanguageCode) {
        this.selectedLanguageCode = selectedLanguageCode;
        this.languageOptions = languageOptions;
        // The options must be non-null; when two options share a code, the later one wins in the
        // map.
        for(TvGuideLanguageOption languageOption : this.languageOptions){
            codeMap.put(languageOption.getLanguageCode(), languageOption);
        }

        // The fallback needs at least one option and throws on an empty list. The code must also
        // be non-null, because a naturally ordered TreeMap rejects null keys.
        if(codeMap.get(selectedLanguageCode) == null){
            this.selectedLanguageCode = languageOptions.get(0).getLanguageCode();
        }
    }

    public static TvGuideLanguageSettingSet getDefaultSet(){
        List<TvGuideLanguageOption> defaultOptions = new ArrayList<>(2);

        // Display names come from the device's default locale, so these titles change with the
        // system language.
        defaultOptions.add(new TvGuideLanguageOption("ru", new Locale("ru").getDisplayLanguage()));
        defaultOptions.add(new TvGuideLanguageOption("en", new Locale("en").getDisplayLanguage()));

        return new TvGuideLanguageSettingSet(defaultOptions, "ru");
    }

    public String getSelectedLanguageCode() {
        return selectedLanguageCode;
    }

    public void setSelectedLanguageCode(String selectedLanguageCode) {
        // The code is not checked, so an unknown code makes getSelectedLanguage return null.
        this.selectedLanguageCode = selectedLanguageCode;
    }

    public TvGuideLanguageOption getSelectedLanguage(){
        return codeMap.get(selectedLanguageCode);
    }

    public List<TvGuideLanguageOption> getLanguageOptions() {
        return languageOptions;
    }

    public String[] getPreferenceTitlesArray(){
        if(preferenceTitlesArray == null) {
            createPreferenceEntriesArrays();
        }
        return preferenceTitlesArray;
    }

    public String[] getPreferenceIdsArray(){
        if(preferenceIdsArray == null) {
            createPreferenceEntriesArrays();
        }
        return preferenceIdsArray;
    }

    private void createPreferenceEntriesArrays(){
        // With no options the arrays stay null, and each later getter call tries to build them
        // again.
        if(languageOptions != null && !languageOptions.isEmpty()) {
            preferenceTitlesArray = new String[languageOptions.size()];
            preferenceIdsArray = new String[languageOptions.size()];
            int i = 0;
            for (TvGuideLanguageOption node : languageOptions) {
                preferenceTitlesArray[i] = node.getLanguageName();
                preferenceIdsArray[i] = node.getLanguageCode();
                i++;
            }
        }
    }

    public String getLanguageNameByCode(String languageCode){
        TvGuideLanguageOption option = codeMap.get(languageCode);
        return option == null ? null : option.getLanguageName();
    }
}
