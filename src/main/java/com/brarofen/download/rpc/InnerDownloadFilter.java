/*
 * Builder gathers conditions into its own list, and build copies that list into a new filter, so
 * later Builder calls do not change filters already built. A Condition pairs a Column (which maps
 * to its table column name) with an Operator and string values. Builder is also a FilterItem, so
 * code that takes a FilterItem can be given a Builder and gets a fresh filter when it asks for the
 * result.
 */
package com.brarofen.download.rpc;

import java.util.ArrayList;
import java.util.List;

/**
 * Selects download tasks by column conditions; DownloadDao turns the conditions into SQL.
 */
public final class InnerDownloadFilter {

    public final List<Criteria.Condition> conditions;

    private InnerDownloadFilter(List<Criteria.Condition> conditions) {
        this.conditions = conditions;
    }

    /** Something that yields a filter when it is used. */
    public interface FilterItem {
        InnerDownloadFilter getResult();
    }

    public static final class Builder implements FilterItem {
        private final List<Criteria.Condition> conditions = new ArrayList<Criteria.Condition>();

        public Builder() {
        }

        /** Tasks whose status is any of the given ones. */
        public Builder setStatuses(List<Integer> statuses) {
            // Each status becomes its decimal text, e.g. [2, 5] becomes ["2", "5"], all under one
            // EQUAL condition. An empty list still adds a condition, with no values.
            List<String> values = new ArrayList<String>();
            for (Integer status : statuses) {
                values.add(String.valueOf(status));
            }
            conditions.add(new Criteria.Condition(Criteria.Column.STATUS, Criteria.Operator.EQUAL, values));
            return this;
        }

        public InnerDownloadFilter build() {
            return new InnerDownloadFilter(new ArrayList<Criteria.Condition>(conditions));
        }

        @Override
        public InnerDownloadFilter getResult() {
            return build();
        }
    }

    public static final class Criteria {

        public enum Column {
            STATUS("status");

            private final String columnName;

            Column(String columnName) {
                this.columnName = columnName;
            }

            public String getColumnName() {
                return columnName;
            }
        }

        public enum Operator {
            EQUAL, LIKE, MORE, LESS
        }

        public static final class Condition {
            public final Column column;
            public final Operator operator;
            /** SQL literals: DownloadDao appends them as they are. */
            public final List<String> values;

            public Condition(Column column, Operator operator, List<String> values) {
                this.column = column;
                this.operator = operator;
                this.values = values;
            }
        }
    }
}
