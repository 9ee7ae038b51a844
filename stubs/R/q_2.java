// Stand-in for a snapshot state list under its shrunk name: a plain mutable list.
package R;

import java.util.ArrayList;

public final class q_2 extends ArrayList {
}
