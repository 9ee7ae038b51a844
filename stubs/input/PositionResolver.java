// Stand-in for the position-to-value function of a Compose pointer-position holder.
package input;

public interface PositionResolver {
    Object resolve(long packedOffset);
}
