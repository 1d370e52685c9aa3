/*
 * Holds a film's details as plain strings. Every field starts as an empty string, so the
 * no-argument constructor leaves no field null. The full constructor sets every field except the
 * backdrop, which only setBackdrop fills. The poster link can also be replaced afterwards. Only
 * poster, backdrop, title and year can be read back.
 */
package com.obroria.playerxtreme.model.bo;

/**
 * A film's details as OMDB gives them, with the backdrop that TMDB adds.
 */
public class OmdbInfo {
    private String imdbID = "", actors = "", awards = "", country = "", director = "", genre = "",
            imdbRating = "", imdbVotes = "", language = "", plot = "", metascore = "", posterLink = "",
            rated = "", released = "", response = "", runtime = "", title = "", type = "", writer = "",
            year = "", backdrop = "";

    public OmdbInfo() {
    }

    /**
     * The parameters follow the field order of the declaration above, from imdbID to year. Since
     * all are strings, swapped arguments still compile, so callers must keep this order.
     */
    public OmdbInfo(String imdbID, String actors, String awards, String country, String director,
                    String genre, String imdbRating, String imdbVotes, String language, String plot,
                    String metascore, String posterLink, String rated, String released, String response,
                    String runtime, String title, String type, String writer, String year) {
        this.imdbID = imdbID;
        this.actors = actors;
        this.awards = awards;
        this.country = country;
        this.director = director;
        this.genre = genre;
        this.imdbRating = imdbRating;
        this.imdbVotes = imdbVotes;
        this.language = language;
        this.plot = plot;
        this.metascore = metascore;
        this.posterLink = posterLink;
        this.rated = rated;
        this.released = released;
        this.response = response;
        this.runtime = runtime;
        this.title = title;
        this.type = type;
        this.writer = writer;
        this.year = year;
    }

    public String getPosterLink() {
        return posterLink;
    }

    public void setPosterLink(String posterLink) {
        this.posterLink = posterLink;
    }

    public String getBackdrop() {
        return backdrop;
    }

    public void setBackdrop(String backdrop) {
        this.backdrop = backdrop;
    }

    public String getTitle() {
        return title;
    }

    public String getYear() {
        return year;
    }
}
