/*
 * Animates a point between keyframes. It interpolates x and y separately by the keyframe's
 * progress, unless a value callback supplies its own point.
 */
package unnamed;

import java.util.List;

public class PointKeyframeAnimation extends BaseKeyframeAnimation<PointFValue> {

    // Reused for every interpolated result
    public final PointFValue tempPoint = new PointFValue();

    public PointKeyframeAnimation(List<Keyframe<PointFValue>> keyframes) {
        super(keyframes);
    }

    @Override
    public PointFValue getValue(Keyframe<PointFValue> keyframe, float keyframeProgress) {
        // Both ends are required because each coordinate is interpolated from them.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }

        PointFValue startPoint = keyframe.startValue;
        PointFValue endPoint = keyframe.endValue;

        // A non-null value from the callback overrides interpolation entirely; a null result falls
        // back to it.
        if (this.valueCallback != null) {
            PointFValue value = this.valueCallback.getValueInternal(keyframe.startFrame,
                    keyframe.endFrame,
                    startPoint,
                    endPoint,
                    keyframeProgress,
                    getInterpolatedKeyframeProgress(),
                    getProgress());
            if (value != null) {
                return value;
            }
        }

        tempPoint.set(
                MiscUtils.lerp(startPoint.getX(), endPoint.getX(), keyframeProgress),
                MiscUtils.lerp(startPoint.getY(), endPoint.getY(), keyframeProgress)
        );
        return tempPoint;
    }
}
