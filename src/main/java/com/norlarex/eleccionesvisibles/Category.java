/*
 * Defines a fixed, in-memory catalogue of incident report types: six top-level categories, each
 * holding an array of subcategories with display text and drawable resources. getAll builds the
 * catalogue on its first call and caches it in a static field. Building it also fills the static
 * id-to-marker map inside SubCategory, so getMarkerDrawable only works after getAll has run.
 * Subcategory ids are their category's id plus a position, e.g. 304 is the fourth entry under 300,
 * and the CategoryActivity subclasses use these same numbers.
 */
package com.norlarex.eleccionesvisibles;

import java.util.HashMap;
import java.util.Map;

public class Category implements Comparable<Category>{

	private int id;
	private String name;
	private Category.SubCategory[] subcategories;

	/**
	 * Equals the id given to the last category built in getAll, whose subcategories use the same
	 * drawable for icon and marker.
	 */
	public static int CHECKLIST_OBSERVADORES_ID = 600;
	
	public Category(int id, String name, Category.SubCategory[] subcategories) {
		this.id = id;
		this.name = name;
		this.subcategories = subcategories;
	}

	/**
	 * Null until the first getAll call; afterwards every call returns this same array instance, so
	 * a change a caller makes to its elements is seen by all later callers.
	 */
	private static Category[] categories;
	public static Category[] getAll(){
		if (categories == null){
			// Built in one expression on first use; each SubCategory constructor call here
			// registers its marker, so this step is what fills SubCategory.markers.
			categories = new Category[]{
					new Category(100, "Afuera del Centro de Votación", new SubCategory[]{
						new SubCategory(101, "Acarreo de votantes.", R.drawable.icon_bus, R.drawable.marker_bus),
						new SubCategory(102, "Compra de votos de parte de un partido o afiliado.", R.drawable.icon_money, R.drawable.marker_money),
						new SubCategory(103, "Amenazas de parte de partido político.", R.drawable.icon_men, R.drawable.marker_men),
						new SubCategory(104, "Propaganda de partidos o candidatos.", R.drawable.icon_flags, R.drawable.marker_flags),
						new SubCategory(105, "Violencia hacia votante.", R.drawable.icon_men, R.drawable.marker_men),
						new SubCategory(106, "Centro de votación en ubicación precaria.", R.drawable.icon_home, R.drawable.marker_home),
						new SubCategory(107, "Presencia de partidos políticos.", R.drawable.icon_people, R.drawable.marker_people),
						new SubCategory(108, "Dificultades para ejercer trabajo como observador.", R.drawable.icon_binoculars, R.drawable.marker_binoculars)
					}), 
					new Category(200, "Dentro del Centro de Votación", new SubCategory[]{
							new SubCategory(201, "Intimidación hacia votante.", R.drawable.icon_men, R.drawable.marker_men),
							new SubCategory(202, "Abuso de autoridades.", R.drawable.icon_running, R.drawable.marker_running),
							new SubCategory(203, "Presencia de partidos políticos.", R.drawable.icon_people, R.drawable.marker_people),
							new SubCategory(204, "Falta de seguridad adecuada.", R.drawable.icon_police, R.drawable.marker_police),
							new SubCategory(205, "Dificultades para ejercer trabajo como observador.", R.drawable.icon_binoculars, R.drawable.marker_binoculars)
					}),
					new Category(300, "Mesas Receptoras de Votos", new SubCategory[]{
						new SubCategory(301, "Violación al secreto de voto.", R.drawable.icon_silence, R.drawable.marker_silence),
						new SubCategory(302, "Transmisión de datos retardada o deficiente.", R.drawable.icon_wifi, R.drawable.marker_wifi),
						new SubCategory(303, "Dificultades para ejercer trabajo como observador.", R.drawable.icon_binoculars, R.drawable.marker_binoculars),
						new SubCategory(304, "Robo de identidad.", R.drawable.icon_person, R.drawable.marker_person),
						new SubCategory(305, "Duplicación de voto.", R.drawable.icon_vote, R.drawable.marker_vote),
						new SubCategory(306, "Falta de materiales: papeletas, tinta, actas, documentos.",R.drawable.icon_papers, R.drawable.marker_papers),
						new SubCategory(307, "Mesa mal integrada.", R.drawable.icon_worker, R.drawable.marker_worker),
						new SubCategory(308, "Problemas con el padrón.", R.drawable.icon_list, R.drawable.marker_list)
					}),
					new Category(400, "Apertura del Centro de Votación", new SubCategory[]{
						new SubCategory(401, "Centro de votación abrió tarde.", R.drawable.icon_opening, R.drawable.marker_aftertime),
						new SubCategory(402, "Dificultades para ejercer trabajo como observador.", R.drawable.icon_binoculars, R.drawable.marker_binoculars),
						new SubCategory(403, "Mesa mal integrada.", R.drawable.icon_worker, R.drawable.marker_worker),
						new SubCategory(404, "Fallos en sistema del TSE.", R.drawable.icon_atom, R.drawable.marker_atom)
					}),
					new Category(500, "Cierre del Centro de votación", new SubCategory[]{
						new SubCategory(501, "Centro de votación\u00a0cerró antes.", R.drawable.icon_beforetime, R.drawable.marker_beforetime),
						new SubCategory(502, "Centro de votación cerró tarde.", R.drawable.icon_aftertime, R.drawable.marker_aftertime),
						new SubCategory(503, "Dificultades para ejercer trabajo como observador.", R.drawable.icon_binoculars, R.drawable.marker_binoculars),
						new SubCategory(504, "Fallos en sistema del TSE.", R.drawable.icon_atom, R.drawable.marker_atom),
						new SubCategory(505, "Transmisión de datos retardada o deficiente.", R.drawable.icon_wifi, R.drawable.marker_wifi)
					}),
					new Category(600, "Checklist Observadores", new SubCategory[]{
							new SubCategory(601, "Centro abrió a tiempo ", R.drawable.marker_hourglass_open_on_time, R.drawable.marker_hourglass_open_on_time),
							new SubCategory(602, "Mesa integrada con insumos ", R.drawable.marker_table_suplies, R.drawable.marker_table_suplies),
							new SubCategory(603, "Medio día todo se encuentra con normalidad", R.drawable.marker_12, R.drawable.marker_12),
							new SubCategory(604, "No hay violencia en el centro", R.drawable.marker_no_violence, R.drawable.marker_no_violence),
							new SubCategory(605, "Centro cerró a tiempo", R.drawable.marker_closed_on_time, R.drawable.marker_closed_on_time)							
					})
			};
		}
		return categories;
	}
	
	@Override
	public String toString() {
		return name;
	}
	
	public String name() {return name;}
	public int id() {return id;}
	
	public SubCategory[] subcategories(){ return subcategories;}
	
	
	/**
	 * Orders by name with String.compareTo, which compares UTF-16 code units, so the order is
	 * case-sensitive and ignores ids; two categories with the same name compare as equal.
	 */
	@Override
	public int compareTo(Category another) {
		return name.compareTo(another.name);
	}


	public static class SubCategory implements Comparable<SubCategory>{

		private int id;
		private String name;
		private int icon;
		/**
		 * Shared by all SubCategory instances and keyed by subcategory id; a later constructor
		 * call with an id already present replaces the earlier marker.
		 */
		private static Map<Integer, Integer> markers = new HashMap<Integer, Integer>();
		private int marker;
		
		public SubCategory(int id, String name, int icon, int marker){
			this.id = id;
			this.name = name;
			this.icon = icon;
			// The marker is stored in the shared map by id rather than on this object, so callers
			// reach it through getMarkerDrawable.
			markers.put(id, marker);
		}
		
		/**
		 * If no SubCategory with this id has been constructed, for instance before getAll has been
		 * called or for an id such as 999, get returns null and unboxing it to int throws
		 * NullPointerException.
		 */
		public static int getMarkerDrawable(int id){
			return markers.get(id);
		}
		
		/**
		 * Returns the drawable resource passed as icon; for the checklist subcategories 601 to 605
		 * this is the same resource as the marker.
		 */
		public int getIconDrawable(){
			return icon;
		}
		
		@Override
		public String toString() {
			return name;
		}
		
		public String name() {return name;}
		public int id() {return id;}
		/**
		 * Same name-only ordering as Category.compareTo, so subcategories under different
		 * categories that share text, such as 108 and 205, compare as equal.
		 */
		@Override
		public int compareTo(SubCategory another) {
			return name.compareTo(another.name);
		}		
	}
}
