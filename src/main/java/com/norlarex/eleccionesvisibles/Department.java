package com.norlarex.eleccionesvisibles;

import com.google.android.gms.maps.model.LatLng;

/**
 * One department entry holding an id, a display name, a map centre and a municipality list, plus
 * the static table that holds all entries; entries order by name through Comparable.
 */
public class Department implements Comparable<Department> {

    private int id;
    /**
     * Display text returned by toString and the only key compareTo uses; accented letters are
     * stored as written.
     */
    private String name;
    private Municipality municipalities[];
    private LatLng centre;

    /**
     * Cached table shared by all static methods. It stays null until getAll runs, and after that
     * getAll returns this same array instance on every call.
     */
    private static Department [] departments = null;

    /**
     * Stores the given array reference as it is, with no copy and no null check, so the caller's
     * array becomes this department's list.
     */
    public Department(int id, final LatLng centre,
                      final String name, Municipality municipalities[]) {
        this.id = id;
        this.name = name;
        this.municipalities = municipalities;
        this.centre = centre;
    }

    public LatLng getCentre(){
        return centre;
    }

    public static Department[] getAll() {
        // Only the first call builds the table; every later call goes straight to the return with
        // the cached array.
        if(departments == null) {
            // Names are not unique within a department: San Marcos lists "San Marcos" twice, with
            // ids 339 and 183, so only ids tell such items apart. The trailing commas after some
            // last items are legal in Java array initializers and add no element.
            departments = new Department[]{
                    new Department(-1, new LatLng(14.634608, -90.506637), "[Todos]", new Municipality[]{}),
                    new Department(18, new LatLng(15.465116, -90.383492), "Alta Verapaz", new Municipality[]{
                            new Municipality(-1,"[Todos]"),
                            new Municipality(259, "Chahal"),
                            new Municipality(260, "Chisec"),
                            new Municipality(272, "Cobán"),
                            new Municipality(258, "Fray Bartolomé de Las Casas"),
                            new Municipality(262, "Lanquín"),
                            new Municipality(266, "Panzós"),
                            new Municipality(270, "San Cristóbal Verapaz"),
                            new Municipality(263, "San Juan Chamelco"),
                            new Municipality(264, "San Pedro Carcha"),
                            new Municipality(271, "Santa Cruz Verapaz"),
                            new Municipality(265, "Senahú"),
                            new Municipality(269, "Tactic"),
                            new Municipality(268, "Tamahú"),
                            new Municipality(267, "Tucurú")
                    }),
                    new Department(17, new LatLng(15.105044, -90.315492),"Baja Verapaz", new Municipality[]{
                            new Municipality(-1,"[Todos]"),
                            new Municipality(254, "Cubulco"),
                            new Municipality(252, "El Chol"),
                            new Municipality(253, "Granados"),
                            new Municipality(250, "Purulhá"),
                            new Municipality(255, "Rabinal"),
                            new Municipality(257, "Salamá"),
                            new Municipality(251, "San Jerónimo"),
                            new Municipality(256, "San Miguel Chicaj")
                    }),
                    new Department(6, new LatLng(14.661446, -90.818922),"Chimaltenango", new Municipality[]{
                            new Municipality(-1,"[Todos]"),
                            new Municipality(51, "Acatenango"),
                            new Municipality(61, "Chimaltenango"),
                            new Municipality(58, "Comalapa"),
                            new Municipality(62, "El Tejar"),
                            new Municipality(48, "Parramos"),
                            new Municipality(53, "Patzicía"),
                            new Municipality(55, "Patzún"),
                            new Municipality(54, "Pochuta"),
                            new Municipality(49, "San Andrés Iztapa"),
                            new Municipality(60, "San José Poaquil"),
                            new Municipality(59, "San Martin Jilotepeque"),
                            new Municipality(57, "Santa Apolonia"),
                            new Municipality(52, "Santa Cruz Balanya"),
                            new Municipality(56, "Tecpán "),
                            new Municipality(50, "Yepocapa"),
                            new Municipality(47, "Zaragoza"),
                    }),
                    new Department(22, new LatLng(14.783145, -89.533266), "Chiquimula", new Municipality[]{
                            new Municipality(-1,"[Todos]"),
                            new Municipality(306, "Camotán"),
                            new Municipality(310, "Chiquimula"),
                            new Municipality(303, "Concepción Las Minas"),
                            new Municipality(304, "Esquipulas"),
                            new Municipality(300, "Ipala"),
                            new Municipality(307, "Jocotán"),
                            new Municipality(305, "Olopa"),
                            new Municipality(302, "Quetzaltepeque"),
                            new Municipality(301, "San Jacinto"),
                            new Municipality(309, "San José La Arada"),
                            new Municipality(308, "San Juan Ermita")
                    }),
                    new Department(4,new LatLng(14.860265, -90.065725), "El Progreso",new Municipality[]{
                            new Municipality(-1,"[Todos]"),
                            new Municipality(25, "El Jícaro"),
                            new Municipality(29, "Guastatoya"),
                            new Municipality(28, "Morazán"),
                            new Municipality(27, "San Agustín Acasaguastlán"),
                            new Municipality(22, "San Antonio La Paz"),
                            new Municipality(23, "Sanarate"),
                            new Municipality(26, "San Cristobal Acasaguastlán "),
                            new Municipality(24, "Sansare"),
                    }),
                    new Department(7, new LatLng(14.30095, -90.787161), "Escuintla", new Municipality[]{
                            new Municipality(-1,"[Todos]"),
                            new Municipality(75, "Escuintla"),
                            new Municipality(68, "Guanagazapa"),
                            new Municipality(66, "Iztapa"),
                            new Municipality(73, "La Democracia"),
                            new Municipality(69, "La Gomera"),
                            new Municipality(71, "Masagua"),
                            new Municipality(63, "Nueva Concepción"),
                            new Municipality(65, "Palín"),
                            new Municipality(67, "San José"),
                            new Municipality(74, "Santa Lucía Cotzumalguapa"),
                            new Municipality(64, "San Vicente Pacaya"),
                            new Municipality(72, "Siquinalá"),
                            new Municipality(70, "Tiquisate")
                    }),
                    new Department(3, new LatLng(14.634608, -90.506637),"Guatemala", new Municipality[]{
                            new Municipality(-1,"[Todos]"),
                            new Municipality(8, "Amatitlán"),
                            new Municipality(16, "Chinautla"),
                            new Municipality(11, "Chuarrancho"),
                            new Municipality(10, "Fraijanes"),
                            new Municipality(21, "Guatemala"),
                            new Municipality(14, "Mixco"),
                            new Municipality(18, "Palencia"),
                            new Municipality(5, "Petapa"),
                            new Municipality(19, "San José del Golfo"),
                            new Municipality(17, "San José Pinula"),
                            new Municipality(9, "San Juan Sacatepéquez"),
                            new Municipality(15, "San Pedro Ayampuc"),
                            new Municipality(13, "San Pedro Sacatepéquez"),
                            new Municipality(12, "San Raimundo"),
                            new Municipality(20, "Santa Catarina Pinula"),
                            new Municipality(6, "Villa Canales"),
                            new Municipality(7, "Villa Nueva"),

                    }),
                    new Department(15, new LatLng(15.31474, -91.476168), "Huehuetenango", new Municipality[]{
                            new Municipality(-1,"[Todos]"),
                            new Municipality(222, "Aguacatán"),
                            new Municipality(223, "Barillas"),
                            new Municipality(210, "Chiantla"),
                            new Municipality(227, "Concepción Huista"),
                            new Municipality(213, "Cootenango"),
                            new Municipality(208, "Cuilco"),
                            new Municipality(211, "Huehuetenango"),
                            new Municipality(203, "Ixtahuacán"),
                            new Municipality(205, "Jacaltenango"),
                            new Municipality(200, "La Democracia"),
                            new Municipality(201, "La Libertad"),
                            new Municipality(209, "Malacatancito"),
                            new Municipality(207, "Nentón"),
                            new Municipality(225, "San Antonio Huista"),
                            new Municipality(220, "San Gaspar Ixchil"),
                            new Municipality(216, "San Juan Atitlán"),
                            new Municipality(226, "San Juan Ixcoy"),
                            new Municipality(214, "San Mateo Ixtatán"),
                            new Municipality(199, "San Miguel Acatán"),
                            new Municipality(206, "San Pedro Necta"),
                            new Municipality(198, "San Rafael La Independencia "),
                            new Municipality(221, "San Rafael Petzal"),
                            new Municipality(224, "San Sebastián Coatán"),
                            new Municipality(212, "San Sebastián Huehuetenango"),
                            new Municipality(218, "Santa Ana Huista"),
                            new Municipality(202, "Santa Bárbara"),
                            new Municipality(215, "Santa Eulalia"),
                            new Municipality(219, "Santiago Chimaltenango"),
                            new Municipality(204, "Soloma"),
                            new Municipality(228, "Tectitán"),
                            new Municipality(217, "Todos Santos Cuchumatánes")
                    }),
                    new Department(20, new LatLng(15.716769, -88.583722), "Izabal", new Municipality[]{
                            new Municipality(-1,"[Todos]"),
                            new Municipality(287, "El Estor"),
                            new Municipality(288, "Lívingston"),
                            new Municipality(285, "Los Amates"),
                            new Municipality(286, "Morales"),
                            new Municipality(289, "Puerto Barrios")
                    }),
                    new Department(24, new LatLng(14.633541, -89.983864), "Jalapa", new Municipality[]{
                            new Municipality(-1,"[Todos]"),
                            new Municipality(334, "Jalapa"),
                            new Municipality(328, "Mataescuintla"),
                            new Municipality(329, "Monjas"),
                            new Municipality(330, "San Carlos Alzatate"),
                            new Municipality(332, "San Luis Jilotepeque"),
                            new Municipality(331, "San Manuel Chaparrón"),
                            new Municipality(333, "San Pedro Pinula")
                    }),
                    new Department(23, new LatLng(14.289667, -89.888273), "Jutiapa", new Municipality[]{
                            new Municipality(-1,"[Todos]"),
                            new Municipality(324, "Agua Blanca"),
                            new Municipality(323, "Asunción Mita"),
                            new Municipality(321, "Atescatempa"),
                            new Municipality(317, "Comapa"),
                            new Municipality(315, "Conguaco"),
                            new Municipality(319, "El Adelanto"),
                            new Municipality(326, "El Progreso"),
                            new Municipality(316, "Jalpatagua"),
                            new Municipality(320, "Jerez"),
                            new Municipality(327, "Jutiapa"),
                            new Municipality(314, "Moyuta"),
                            new Municipality(313, "Pasaco"),
                            new Municipality(311, "Quesada"),
                            new Municipality(312, "San José Acatempa"),
                            new Municipality(325, "Santa Catarina Mita"),
                            new Municipality(322, "Yupiltepeque"),
                            new Municipality(318, "Zapotitlán"),
                    }),
                    new Department(19, new LatLng(16.917793, -89.892264),  "Petén", new Municipality[]{
                            new Municipality(-1,"[Todos]"),
                            new Municipality(277, "Dolores"),
                            new Municipality(284, "Flores"),
                            new Municipality(280, "La LIbertad"),
                            new Municipality(274, "Melchor De Mencos"),
                            new Municipality(273, "Poptún"),
                            new Municipality(281, "San Andrés"),
                            new Municipality(282, "San Benito"),
                            new Municipality(279, "San Francisco"),
                            new Municipality(283, "San José"),
                            new Municipality(276, "San Luis"),
                            new Municipality(278, "Santa Ana"),
                            new Municipality(275, "Sayaxché")
                    }),
                    new Department(11, new LatLng(14.851764, -91.53049),  "Quetzaltenango", new Municipality[]{
                            new Municipality(-1,"[Todos]"),
                            new Municipality(128, "Almolonga"),
                            new Municipality(135, "Cabricán"),
                            new Municipality(134, "Cajolá"),
                            new Municipality(127, "Cantel"),
                            new Municipality(121, "Coatepeque"),
                            new Municipality(124, "Colomba"),
                            new Municipality(130, "Concepción Chiquirichapa"),
                            new Municipality(122, "El Palmar"),
                            new Municipality(119, "Flores Costa Cuca"),
                            new Municipality(120, "Génova"),
                            new Municipality(126, "Huitán"),
                            new Municipality(118, "La Esperanza"),
                            new Municipality(138, "Olintepeque"),
                            new Municipality(132, "Ostuncalco"),
                            new Municipality(117, "Palestina de Los Altos"),
                            new Municipality(116, "Quetzaltenango"),
                            new Municipality(139, "Salcajá"),
                            new Municipality(137, "San Carlos Sija"),
                            new Municipality(123, "San Francisco La Unión"),
                            new Municipality(129, "San Martín Sacatepéquez"),
                            new Municipality(131, "San Mateo"),
                            new Municipality(133, "San Miguel Siguilá"),
                            new Municipality(136, "Sibilia"),
                            new Municipality(125, "Zunil")
                    }),
                    new Department(16, new LatLng(15.024518, -91.149205),  "Quiché", new Municipality[]{
                            new Municipality(-1,"[Todos]"),
                            new Municipality(239, "Canillá"),
                            new Municipality(231, "Chajul"),
                            new Municipality(238, "Chicamán"),
                            new Municipality(234, "Chiché"),
                            new Municipality(230, "Chichicastenango"),
                            new Municipality(233, "Chinique"),
                            new Municipality(247, "Cunén"),
                            new Municipality(237, "Ixcán"),
                            new Municipality(245, "Joyabaj"),
                            new Municipality(244, "Nebaj"),
                            new Municipality(236, "Pachalum"),
                            new Municipality(229, "Patzité"),
                            new Municipality(241, "Sacapulas"),
                            new Municipality(243, "San Andrés Sajcabajá"),
                            new Municipality(249, "San Antonio Ilotenango"),
                            new Municipality(240, "San Bartolomé Jocotenango"),
                            new Municipality(246, "San Juan Cotzal"),
                            new Municipality(248, "San Pedro Jocopilas"),
                            new Municipality(235, "Santa Cruz del Quiché"),
                            new Municipality(242, "Uspantán"),
                            new Municipality(232, "Zacualpa")
                    }),
                    new Department(13, new LatLng(14.533862, -91.683011), "Retalhuleu", new Municipality[]{
                            new Municipality(-1,"[Todos]"),
                            new Municipality(162, "Champerico"),
                            new Municipality(160, "El Asintal"),
                            new Municipality(161, "Nuevo San Carlos"),
                            new Municipality(168, "Retalhuleu"),
                            new Municipality(163, "San Andrés Villa Seca"),
                            new Municipality(164, "San Felipe"),
                            new Municipality(165, "San Martín Zapotitlán"),
                            new Municipality(167, "San Sebastián"),
                            new Municipality(166, "Santa Cruz Mulúa"),
                    }),
                    new Department(5, new LatLng(14.558646, -90.729915), "Sacatepéquez", new Municipality[]{
                            new Municipality(-1,"[Todos]"),
                            new Municipality(40, "Alotenango"),
                            new Municipality(38, "Antigua Guatemala"),
                            new Municipality(44, "Ciudad Vieja"),
                            new Municipality(37, "Jocotenango"),
                            new Municipality(45, "Magdalena Milpas Altas"),
                            new Municipality(36, "Pastores"),
                            new Municipality(41, "San Antonio Aguas Calientes"),
                            new Municipality(33, "San Bartolomé Milpas Altas"),
                            new Municipality(32, "San Lucas Sacatepéquez"),
                            new Municipality(43, "San Miguel Dueñas"),
                            new Municipality(39, "Santa Catalina Barahona"),
                            new Municipality(31, "Santa Lucía Milpas Altas"),
                            new Municipality(46, "Santa María de Jesus"),
                            new Municipality(34, "Santiago Sacatepéquez"),
                            new Municipality(35, "Santo Domingo Xenacoj"),
                            new Municipality(30, "Sumpango")
                    }),
                    new Department(14, new LatLng(14.96529, -91.796088), "San Marcos", new Municipality[]{
                            new Municipality(-1,"[Todos]"),
                            new Municipality(196, "Ayutla"),
                            new Municipality(197, "Catarina"),
                            new Municipality(180, "Comitancillo"),
                            new Municipality(178, "Concepción Tutuapa"),
                            new Municipality(193, "El Quetzal"),
                            new Municipality(170, "El Rodeo"),
                            new Municipality(171, "El Tumbador"),
                            new Municipality(186, "Esquipulas Palo Gordo"),
                            new Municipality(190, "Ixchiguán"),
                            new Municipality(192, "La Reforma"),
                            new Municipality(169, "Malacatán"),
                            new Municipality(172, "Nuevo Progreso"),
                            new Municipality(195, "Ocós"),
                            new Municipality(191, "Pajapita"),
                            new Municipality(185, "Río Blanco"),
                            new Municipality(181, "San Antonio Sacatepéquez"),
                            new Municipality(188, "San Cristóbal Cucho"),
                            new Municipality(189, "San José Ojetenam"),
                            new Municipality(184, "San Lorenzo"),
                            new Municipality(339, "San Marcos"),
                            new Municipality(183, "San Marcos"),
                            new Municipality(179, "San Miguel Ixtahuacán"),
                            new Municipality(194, "San Pablo"),
                            new Municipality(182, "San Pedro Sacatepéquez"),
                            new Municipality(173, "San Rafael Pie De La Cuesta"),
                            new Municipality(176, "Sibinal"),
                            new Municipality(187, "Sipacapa"),
                            new Municipality(177, "Tacaná"),
                            new Municipality(175, "Tajumulco"),
                            new Municipality(174, "Tejutla"),
                    }),
                    new Department(8, new LatLng(14.276954, -90.297886), "Santa Rosa", new Municipality[]{
                            new Municipality(-1,"[Todos]"),
                            new Municipality(78, "Barberena"),
                            new Municipality(77, "Casillas"),
                            new Municipality(86, "Chiquimulilla"),
                            new Municipality(79, "Cuilapa"),
                            new Municipality(83, "Guazacapán"),
                            new Municipality(80, "Nueva Santa Rosa"),
                            new Municipality(88, "Oratorio"),
                            new Municipality(81, "Pueblo Nuevo Viñas"),
                            new Municipality(87, "San Juan Tecuaco"),
                            new Municipality(76, "San Rafael Las Flores"),
                            new Municipality(82, "Santa Cruz Narajo"),
                            new Municipality(84, "Santa María Ixhuatan"),
                            new Municipality(338, "Santa Rosa de Lima"),
                            new Municipality(85, "Taxisco"),
                    }),
                    new Department(9, new LatLng(14.766395, -91.178455), "Sololá", new Municipality[]{
                            new Municipality(-1,"[Todos]"),
                            new Municipality(97,"Concepción"),
                            new Municipality(100,"Nahualá"),
                            new Municipality(95,"Panajachel"),
                            new Municipality(96,"San Andrés Semetabaj"),
                            new Municipality(93,"San Antonio Palopó"),
                            new Municipality(103,"San José Chacayá"),
                            new Municipality(106,"San Juan La Laguna"),
                            new Municipality(92,"San Lucas Tolimán"),
                            new Municipality(89,"San Marcos  La Laguna"),
                            new Municipality(90,"San Pablo La Laguna"),
                            new Municipality(107,"San Pedro La Laguna"),
                            new Municipality(99,"Santa Catarina Ixtahuacán"),
                            new Municipality(94,"Santa Catarina Palopó"),
                            new Municipality(98,"Santa Clara La Laguna"),
                            new Municipality(91,"Santa Cruz La Laguna"),
                            new Municipality(101,"Santa Lucía Utatlán"),
                            new Municipality(102,"Santa María Visitación"),
                            new Municipality(105,"Santiago Atitlán"),
                            new Municipality(104,"Sololá"),
                    }),
                    new Department(12, new LatLng(14.534526, -91.502402), "Suchitepéquez", new Municipality[]{
                            new Municipality(-1,"[Todos]"),
                            new Municipality(156, "Chicacao"),
                            new Municipality(148, "Cuyotenango"),
                            new Municipality(149, "Mazatenango"),
                            new Municipality(155, "Patulul"),
                            new Municipality(150, "Pueblo Nuevo"),
                            new Municipality(159, "Río Bravo"),
                            new Municipality(142, "Samayac"),
                            new Municipality(140, "San Antonio Suchitepéquez"),
                            new Municipality(146, "San Bernardino"),
                            new Municipality(147, "San Francisco Zapotitlán"),
                            new Municipality(157, "San Gabriel"),
                            new Municipality(145, "San José El Ídolo"),
                            new Municipality(153, "San Juan Bautista"),
                            new Municipality(143, "San Lorenzo"),
                            new Municipality(158, "San Miguel Panán"),
                            new Municipality(141, "San Pablo Jocopilas"),
                            new Municipality(154, "Santa Barbara"),
                            new Municipality(144, "Santo Domingo Suchitepéquez"),
                            new Municipality(152, "Santo Tomás La Unión"),
                            new Municipality(151, "Zunilito"),
                    }),
                    new Department(10, new LatLng(14.915457, -91.36076), "Totonicapán", new Municipality[]{
                            new Municipality(-1,"[Todos]"),
                            new Municipality(111,"Momostenango"),
                            new Municipality(112,"San Andres Xecul"),
                            new Municipality(108,"San Bartolo"),
                            new Municipality(114,"San Cristóbal Totonicapán"),
                            new Municipality(113,"San Francisco El Alto"),
                            new Municipality(109,"Santa Lucía La Reforma"),
                            new Municipality(110,"Santa María Chiquimula"),
                            new Municipality(115,"Totonicapán"),
                    }),
                    new Department(21, new LatLng(14.966508, -89.53552), "Zacapa", new Municipality[]{
                            new Municipality(-1,"[Todos]"),
                            new Municipality(293, "Cabañas"),
                            new Municipality(298, "Estanzuela"),
                            new Municipality(296, "Gualán"),
                            new Municipality(290, "Huité"),
                            new Municipality(291, "La Unión"),
                            new Municipality(297, "Río Hondo"),
                            new Municipality(292, "San Diego"),
                            new Municipality(295, "Teculután"),
                            new Municipality(294, "Usumatlán"),
                            new Municipality(299, "Zacapa")
                    })
            };
        }
        return departments;
    }

    /**
     * Looks up by array position: the argument indexes departments directly and is never compared
     * with an id field. A position from findIndex fits here: findIndex(18) gives 1, and find(1)
     * gives Alta Verapaz. If getAll has not run, departments is null and the access throws
     * NullPointerException. An argument of 23 or more throws ArrayIndexOutOfBoundsException,
     * because the table has 23 entries.
     */
    public static Department find(int id) {
        return id >= 0 ? departments[id] : null;
    }

    /**
     * Linear search that turns a department id into its position in the table, returning the first
     * match or -1. For example, findIndex(3) tests positions 0 to 6, matches Guatemala and returns
     * 7. findIndex(-1) returns 0, and findIndex(1) returns -1 because no entry has id 1. Like
     * find, it reads the static array, so getAll must have run first.
     */
    public static int findIndex(int id) {
        for(int i = 0; i < departments.length; i++){
            Department department = departments[i];
            // Compares the id field, not the position. The ids in the table are all distinct, so
            // the first match is the only one.
            if(department.id == id)
                return i;
        }
        // Reached when no department has the id, for example 0, 1, 2 or anything above 24.
        return -1;
    }

    public int findIndexMunicipality(int id) {
        for(int i = 0; i < municipalities.length; i++){
            Municipality municipality = municipalities[i];
            // Reads the nested class's private id field directly, which Java allows inside the
            // enclosing class.
            if(municipality.id == id)
                return i;
        }
        return -1;
    }

    @Override
    public String toString(){
        return name;
    }

    /**
     * Returns the id field, which is the value findIndex expects; find expects a position instead.
     */
    public int id() {
        return id;
    }

    public Municipality[] municipalities() {
        return municipalities;
    }

    @Override
    public int compareTo(Department another) {
        return name.compareTo(another.name);
    }

    /**
     * One municipality entry: an id matched by findIndexMunicipality and a name used for display
     * and ordering.
     */
    public static class Municipality implements Comparable<Municipality> {
        private int id;
        /**
         * May repeat within a department, as with the two "San Marcos" items, and some names end
         * in a space, such as "Tecpán ".
         */
        private String name;

        /**
         * Stores both values unchecked. A null name would make toString return null and compareTo
         * throw NullPointerException.
         */
        public Municipality(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Returns the name unchanged, including any trailing space, so the displayed text matches
         * the stored data exactly.
         */
        @Override
        public String toString(){
            return name;
        }

        public int id(){ return id;}

        @Override
        public int compareTo(Municipality another) {
            return name.compareTo(another.name);
        }
    };
}
