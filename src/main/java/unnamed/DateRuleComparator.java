/*
 * Implements date rules on top of RuleComparator's isGreaterThan, isLessThan and isBetween, with
 * values that expose a Double through getValue. The relative rules build a DateCondition from the
 * current time, formatted as a local timestamp, and use it as one bound. isInTheLast passes (rule,
 * now) as the bounds and isInTheNext passes (now, rule). isOn uses the rule value and the same
 * value plus one day.
 */
package unnamed;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateRuleComparator<T extends Comparable<T> & ValueProvider<Double>> extends RuleComparator<T> {

    public boolean greaterThanRule(T currentValue, T ruleValue) {
        return isGreaterThan(currentValue, ruleValue);
    }

    public boolean lessThanRule(T currentValue, T ruleValue) {
        return isLessThan(currentValue, ruleValue);
    }

    public final Object formatDate(Date date) {
        // The pattern has no zone or milliseconds, and SimpleDateFormat uses the default time zone
        // and locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return dateFormat.format(date);
    }

    public final Object formatPlusOneDay(T ruleValue) {
        // Adds 86,400,000 ms to the rule value. For example, 0.0 becomes 86400000.0, which formats
        // as the next day at the same clock time.
        final Double stime = ruleValue.getValue() + DateUtils.DAY_IN_MILLIS;
        final Date date = new Date(stime.longValue());
        return formatDate(date);
    }

    public boolean isInTheLast(T currentValue, T ruleValue) {
        Object now = formatDate(new Date());

        T condition = (T) new DateCondition(now, "absolute", "inTheLast");
        return isBetween(currentValue, ruleValue, condition);
    }

    public boolean isInTheNext(T currentValue, T ruleValue) {
        Object now = formatDate(new Date());

        T condition = (T) new DateCondition(now, "absolute", "inTheNext");
        return isBetween(currentValue, condition, ruleValue);
    }

    public boolean isOn(T currentValue, T ruleValue) {
        Object plusDay = formatPlusOneDay(ruleValue);

        T condition = (T) new DateCondition(plusDay, "absolute", "on");
        return isBetween(currentValue, ruleValue, condition);
    }
}
