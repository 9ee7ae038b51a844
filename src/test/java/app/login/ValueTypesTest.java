/*
 * Checks the value semantics of the login state types: equality, hash codes, toString text, null
 * rejection, and the masked copy helpers that build a changed instance from a base. It also reads
 * the static route table and the generic argument kept by a type token. The tests only build
 * values and compare them, and they share no state.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.lang.reflect.ParameterizedType;
import java.util.Map;

import org.junit.Test;

public class ValueTypesTest {

    @Test
    public void gatesAndUiStateCompareByValue() {
        assertEquals(new Ready("a"), new Ready("a"));
        assertNotEquals(new Ready("a"), new Ready("b"));
        assertEquals(new Ready("a").hashCode(), new Ready("a").hashCode());
        assertEquals("Ready(reason=guest_login_1)", new Ready("guest_login_1").toString());
        // The reason is required, so construction fails at once on null instead of producing a
        // gate with no reason.
        assertThrows(NullPointerException.class, () -> new Ready(null));

        assertEquals(new HumanVerification(1, "r"), new HumanVerification(1, "r"));
        assertNotEquals(new HumanVerification(1, "r"), new HumanVerification(2, "r"));
        assertEquals("HumanVerification(attempt=2, reason=r)", new HumanVerification(2, "r").toString());

        UiState loading = new UiState(true, Idle.INSTANCE);
        // copy$default with one argument replaces only loading and carries startupGate over. The
        // copy therefore equals a fresh UiState(false, Idle) and still differs from its source.
        UiState copied = UiState.copy$default(loading, false);
        assertEquals(new UiState(false, Idle.INSTANCE), copied);
        assertNotEquals(loading, copied);
        assertEquals("UiState(loading=true, startupGate=" + Idle.INSTANCE + ")", loading.toString());
    }

    @Test
    public void loadStatesAndWebScreenStateCopyMasks() {
        assertNotSame(Completed.Loading, Completed.Success);
        assertEquals(new ErrorState("x"), new ErrorState("x"));
        assertEquals("Error(message=x)", new ErrorState("x").toString());

        // Set mask bits choose which fields are kept from base: 11 is 1+2+8 and 12 is 4+8. Bit 8
        // is the only bit they share, and content visibility stays as base had it in both copies,
        // even though true is passed.
        WebScreenState base = WebScreenState.create(0.5f, true, Completed.Loading, false);
        // Mask 11 keeps everything but loadState.
        WebScreenState failed = WebScreenState.copy(base, 0f, false, new ErrorState("Network Error"), true, 11);
        assertEquals(WebScreenState.create(0.5f, true, new ErrorState("Network Error"), false), failed);
        // Mask 12 keeps loadState and content visibility.
        WebScreenState progressed = WebScreenState.copy(base, 1f, false, null, true, 12);
        // Mask 12 keeps loadState, so the null passed for it is never used and the same Loading
        // instance survives.
        assertSame(Completed.Loading, progressed.loadState);
        assertEquals(1f, progressed.loadingProgress, 0f);
        assertEquals(base.hashCode(), WebScreenState.create(0.5f, true, Completed.Loading, false).hashCode());
        // create rejects a null loadState, whereas copy above accepts null when the mask keeps
        // that field.
        assertThrows(NullPointerException.class, () -> WebScreenState.create(0f, false, null, false));
    }

    @Test
    public void routeTableMapsChannelCodes() {
        assertEquals("/rummy", RouteTable.routes.get("1"));
        assertEquals("/sports", RouteTable.routes.get("7"));
        // A code outside the channels comes back as an empty string, not null, and the table holds
        // eight entries in all.
        assertEquals("", RouteTable.routes.get("99"));
        assertEquals(8, RouteTable.routes.size());
    }

    @Test
    public void typeTokensKeepTheirArgument() {
        // The token's getType yields the parameterized Map type with String as its first argument,
        // not the raw class.
        ParameterizedType type = (ParameterizedType) new StringMapTypeToken().getType();
        assertEquals(Map.class, type.getRawType());
        assertEquals(String.class, type.getActualTypeArguments()[0]);
    }
}
