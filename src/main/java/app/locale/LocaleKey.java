/*
 * Wraps a Locale as a key whose text form, equality and hash all come from its language tag. Two
 * Locale objects with the same tag are therefore equal keys.
 */
package app.locale;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class LocaleKey {

    public final Locale locale;

    public LocaleKey(Locale locale) {
        this.locale = locale;
    }


    @Override
    public final String toString() {
        return locale.toLanguageTag();
    }

    @Override
    public final boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (!(object instanceof LocaleKey)) {
            return false;
        }
        if (this == object) {
            return true;
        }

        LocaleKey localeKey = (LocaleKey) object;
        // Compares tags rather than Locale objects. hashCode uses the same tag, which keeps the
        // two consistent.
        return Intrinsics.areEqual(locale.toLanguageTag(), localeKey.locale.toLanguageTag());
    }

    @Override
    public final int hashCode() {
        return locale.toLanguageTag().hashCode();
    }
}
