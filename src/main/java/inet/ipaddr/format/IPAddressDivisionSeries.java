/*
 * Combines AddressDivisionSeries with IPAddressStringDivisionSeries into one series contract. It
 * restates the series-level prefix, block, range, count, value, byte and division-access methods.
 * Only two members carry no @Override: getDivision, typed to IPAddressGenericDivision, and
 * getNetworkPrefixLength, which returns a boxed Integer like getPrefixLength.
 */
package inet.ipaddr.format;

import inet.ipaddr.IPAddressNetwork;
import inet.ipaddr.format.string.IPAddressStringDivisionSeries;

import java.math.BigInteger;

import unnamed.AddressDivision;
import unnamed.IPAddressDivision;

public interface IPAddressDivisionSeries extends AddressDivisionSeries, IPAddressStringDivisionSeries {
    @Override
    BigInteger getBlockCount(int segCount);

    @Override
    Integer getPrefixLength();

    @Override
    BigInteger getPrefixCount();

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
    boolean isPrefixed();

    @Override
    boolean isPrefixBlock();

    @Override
    boolean isSinglePrefixBlock();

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

    /**
     * Four index-based division getters sit side by side, returning AddressDivision,
     * IPAddressGenericDivision, AddressGenericDivision and IPAddressDivision in turn. A caller
     * picks the name whose return type it needs.
     */
    @Override
    AddressDivision getDivision_2(int index);

    IPAddressGenericDivision getDivision(int index);

    @Override
    AddressGenericDivision getDivision_4(int index);

    @Override
    IPAddressDivision getDivision_3(int index);

    @Override
    int getDivisionCount();

    @Override
    String[] getDivisionStrings();

    /**
     * All five type arguments of IPAddressNetwork are wildcards, so callers get no particular type
     * arguments from this getter.
     */
    @Override
    IPAddressNetwork<?, ?, ?, ?, ?> getNetwork_2();

    Integer getNetworkPrefixLength();

    @Override
    int getSequentialBlockIndex();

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
    boolean isSequential();

    @Override
    int isMore(AddressDivisionSeries other);
}
