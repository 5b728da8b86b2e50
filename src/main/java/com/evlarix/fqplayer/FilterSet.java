/*
 * Holds two nested enums: phone attributes to test, and comparison operators.
 */
package com.evlarix.fqplayer;

public class FilterSet {
    public enum Type{
        MobilePhone_Brand,
        MobilePhone_Version,
        MobilePhone_File,
        MobilePhone_VideoWidth,
        MobilePhone_VideoHeight
    }
    public enum Operator{
        Equal,
        Unequal,
        MoreThan,
        LessThan,
        In,
        NotIn,
        /**
         * And and Or share the comparison enum.
         */
        And,
        Or
    }
}
