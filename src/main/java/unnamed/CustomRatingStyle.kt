/*
 * Describes the style of a custom rating widget: a base in-app style plus an optional border, a
 * height, a number of ratings and a rating type. equals, hashCode and toString cover all five
 * properties, and equals and hashCode stay consistent with each other.
 */
package unnamed

import com.moengage.inapp.internal.model.enums.RatingType

class CustomRatingStyle(
  val inAppStyle: InAppStyle,
  val border: BorderStyle?,
  val realHeight: Double,
  val numberOfRatings: Int,
  val ratingType: RatingType
) : InAppStyle(inAppStyle) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CustomRatingStyle) return false

    if (inAppStyle != other.inAppStyle) return false
    if (border != other.border) return false
    // compareTo rather than == so that NaN equals NaN and 0.0 differs from -0.0, matching
    // Double.hashCode.
    if (realHeight.compareTo(other.realHeight) != 0) return false
    if (numberOfRatings != other.numberOfRatings) return false
    if (ratingType != other.ratingType) return false

    return true
  }

  override fun hashCode(): Int {
    var result = inAppStyle.hashCode()
    result = 31 * result + (border?.hashCode() ?: 0)
    result = 31 * result + realHeight.hashCode()
    result = 31 * result + numberOfRatings
    result = 31 * result + ratingType.hashCode()
    return result
  }

  override fun toString(): String {
    return "CustomRatingStyle(inAppStyle=$inAppStyle, border=$border, realHeight=$realHeight, numberOfRatings=$numberOfRatings, ratingType=$ratingType)"
  }
}
