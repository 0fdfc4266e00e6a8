/*
 * A deprecated interface that extends AddressItem and restates its prefix, comparison, range,
 * count, value and byte-array methods, each marked @Override, so it declares no members of its
 * own. Unlike AddressGenericDivision it has no isBoundedBy and no string methods.
 */
package inet.ipaddr.format;

import java.math.BigInteger;

@Deprecated
public interface AddressItemRange extends AddressItem {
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
}
