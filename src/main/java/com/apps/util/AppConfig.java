/*
 * Lists every place of the day map as a fixed table of MapCity entries, each tying an element id
 * of the page to a city key and an integer offset. Two entries reuse another entry's key:
 * petropolis reads Rio de Janeiro with offset -5, and santos reads Sao Paulo with offset 3. Every
 * other offset is 0.
 */
package com.apps.util;

/**
 * The places of the day map. A place shows the forecast of a city of the feed, corrected by its
 * offset where it lies apart from that city.
 */
public final class AppConfig {

    public static final MapCity[] cities = {
        new MapCity("riobranco", "Rio Branco", 0),
        new MapCity("manaus", "Manaus", 0),
        new MapCity("belem", "Belem", 0),
        new MapCity("fortaleza", "Fortaleza", 0),
        new MapCity("recife", "Recife", 0),
        new MapCity("salvador", "Salvador", 0),
        new MapCity("brasilia", "Brasilia", 0),
        new MapCity("belohorizonte", "Belo Horizonte", 0),
        new MapCity("riodejaneiro", "Rio de Janeiro", 0),
        new MapCity("petropolis", "Rio de Janeiro", -5),
        new MapCity("saopaulo", "Sao Paulo", 0),
        new MapCity("curitiba", "Curitiba", 0),
        new MapCity("portoalegre", "Porto Alegre", 0),
        new MapCity("santos", "Sao Paulo", 3)
    };

    private AppConfig() {
    }

    public static final class MapCity {

        private final String elementId;

        private final String key;

        private final int offset;

        /**
         * Package-private, so only code in com.apps.util can create places; the values are stored
         * as given, with no check.
         */
        MapCity(String elementId, String key, int offset) {
            this.elementId = elementId;
            this.key = key;
            this.offset = offset;
        }

        /** The id of the place's element in the day-map page. */
        public String getElementId() {
            return elementId;
        }

        /** The name of the city in the registry. */
        public String getKey() {
            return key;
        }

        public int getOffset() {
            return offset;
        }
    }
}
