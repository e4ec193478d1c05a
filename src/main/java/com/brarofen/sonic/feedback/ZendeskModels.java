/*
 * Models that become the JSON body of a ticket request. TicktetRequest wraps one Ticket, which
 * holds a subject, a comment body, the requester's name and email, custom field values and tags.
 * The classes have setters but no getters, so code fills them in and the fields are read only
 * through serialization by field name.
 */
package com.brarofen.sonic.feedback;

import java.util.List;

/**
 * The feedback ticket as the help desk's tickets API takes it. Field names are the JSON keys.
 */
public final class ZendeskModels {

    public static final class TicktetRequest {
        private Ticket ticket;

        public void setTicket(Ticket ticket) {
            this.ticket = ticket;
        }
    }

    public static final class Ticket {
        private String subject;
        private TicketComment comment;
        private TicketRequester requester;
        /**
         * Named custom_fields to match its JSON key; each item pairs a field id with the value for
         * that field.
         */
        private List<TicketCustomFieldOptionItem> custom_fields;
        private List<String> tags;

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setComment(TicketComment comment) {
            this.comment = comment;
        }

        public void setRequester(TicketRequester requester) {
            this.requester = requester;
        }

        public void setCustom_fields(List<TicketCustomFieldOptionItem> custom_fields) {
            this.custom_fields = custom_fields;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }
    }

    public static final class TicketComment {
        private String body;

        public void setBody(String body) {
            this.body = body;
        }
    }

    public static final class TicketRequester {
        private String name;
        private String email;

        public void setName(String name) {
            this.name = name;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }

    public static final class TicketCustomFieldOptionItem {
        /**
         * Final and set in the constructor, unlike the other models, because an item is only an
         * id/value pair.
         */
        private final long id;
        private final String value;

        public TicketCustomFieldOptionItem(long id, String value) {
            this.id = id;
            this.value = value;
        }
    }
}
