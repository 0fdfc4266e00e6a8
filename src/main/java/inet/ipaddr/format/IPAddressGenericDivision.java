/*
 * Joins AddressGenericDivision with IPAddressDivision, restating the shared prefix, range, value,
 * byte and string methods so one type answers both. Beyond what AddressGenericDivision declares,
 * it lists getDivisionPrefixLength, isPrefixed, isPrefixBlock, isSinglePrefixBlock and
 * getPrefixAdjustedRangeString. isPrefixed and isPrefixBlock are the only members without
 * @Override.
 */
package inet.ipaddr.format;

import java.math.BigInteger;

import unnamed.IPAddressDivision;
import unnamed.StringOptions;

public interface IPAddressGenericDivision extends AddressGenericDivision, IPAddressDivision {
    /**
     * The boxed Integer return type allows null, which the int-returning members here cannot
     * express.
     */
    @Override
    Integer getDivisionPrefixLength();

    boolean isPrefixed();

    boolean isPrefixBlock();

    @Override
    boolean isSinglePrefixBlock();

    @Override
    BigInteger getPrefixCount(int prefLength);

    @Override
    int getMinPrefixLengthForBlock();

    @Override
    boolean containsSinglePrefixBlock(int bitLen);

    @Override
    boolean containsPrefixBlock(int addressBitLength);

    @Override
    Integer getPrefixLengthForSingleBlock();

    @Override
    int compareTo(AddressItem other);

    @Override
    int compareTo(Object other);

    @Override
    boolean isBoundedBy(int value);

    @Override
    boolean isFullRange();

    @Override
    boolean isMultiple();

    @Override
    boolean isMax();

    @Override
    boolean includesMax();

    @Override
    boolean isZero();

    @Override
    boolean includesZero();

    @Override
    int getBitCount();

    @Override
    int getByteCount();

    @Override
    BigInteger getCount();

    @Override
    BigInteger getUpperValue();

    @Override
    BigInteger getValue();

    @Override
    byte[] getBytes();

    @Override
    byte[] getBytes(byte[] bytes);

    @Override
    byte[] getBytes(byte[] bytes, int index);

    @Override
    byte[] getUpperBytes();

    @Override
    byte[] getUpperBytes(byte[] bytes);

    @Override
    byte[] getUpperBytes(byte[] bytes, int index);

    @Override
    int getLowerStandardString(int radix, StringOptions options, StringBuilder builder);

    @Override
    int getMaxDigitCount(int radix);

    @Override
    int getDigitCount(int radix);

    /**
     * Takes the same radix, options and builder as getStandardString and likewise returns an int,
     * so the two are called the same way.
     */
    @Override
    int getPrefixAdjustedRangeString(int radix, StringOptions options, StringBuilder builder);

    @Override
    int getStandardString(int radix, StringOptions options, StringBuilder builder);
}
