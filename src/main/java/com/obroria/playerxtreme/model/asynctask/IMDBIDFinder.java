/*
 * Looks up movie details for a name or file name, first searching OMDB by title and then asking
 * TMDB for poster and backdrop images. findInfo takes a year from the name, retries the OMDB title
 * search with fewer and fewer leading name parts, and picks the newest hit. getDetailResponse
 * fetches that hit's full record, and getBackDropURL adds image links to it. The inner AsyncTask
 * supplies the URLs, the year list and the encoding helpers, and it holds the last result and
 * response flag that findInfo writes. Calls can block on the calling thread or run once in the
 * background, reporting to a callback.
 */
package com.obroria.playerxtreme.model.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.obroria.playerxtreme.model.bo.OmdbInfo;
import com.obroria.playerxtreme.presentation.interfaces.IMDBHandlerInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Using this class one can get movie's information by name, URL, etc from online IMDB database
 * <p>
 * Getting Movie ID from fileName
 * <p>
 * Downloading IMDB if from OMDB (Open Movie DataBase)
 */


public class IMDBIDFinder {

    /**
     * A system property that, when set, points the OMDB and TMDB requests at one other server.
     */
    public static final String SERVER_SETTING = "movieinfo.server";
    /**
     * Built once per finder; its omdbInfo and responseStatus are overwritten by every findInfo
     * call, whichever path makes it.
     */
    private IMDBIDFinderTask task = null;
    /**
     * Milliseconds, applied as the connect timeout on every OMDB and TMDB request.
     */
    private int TIMEOUT = 60000;

    /**
     * Leaves the task without a callback, so only the synchronous methods have somewhere to
     * deliver results.
     */
    public IMDBIDFinder() {
        task = new IMDBIDFinderTask(null);
    }

    /**
     * The callback receives the background result in onPostExecute.
     */
    public IMDBIDFinder(IMDBHandlerInterface imdbCallback) {
        task = new IMDBIDFinderTask(imdbCallback);
    }

    /*
     * Pass the File name in the form movie name or movie fileName string
     */
    public OmdbInfo execSynchronous(String movieName) {
        // Runs the whole search and detail chain on the calling thread, so it must not be called
        // where blocking network I/O is disallowed.
        return findInfo(movieName);
    }

    public void execASynchronous(String movieName) {
        // Hands the name to doInBackground; an AsyncTask instance can be executed only once, so a
        // finder supports one asynchronous lookup.
        task.execute(movieName);
    }

    /**
     * Returns null when result is false, when OMDB answers with Response other than True, or when
     * the request or parsing throws; the request is the detail link followed by the ID.
     */
    private OmdbInfo getDetailResponse(String imdb_id, boolean result) {
        if (result) {

            try {

                String reqUrl = task.IMDBApiDetailLink + imdb_id;
                URL url = new URL(reqUrl);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setConnectTimeout(TIMEOUT);

                BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String inputline = "";
                while ((inputline = reader.readLine()) != null) {
                    builder.append(inputline + "\n");
                }
                reader.close();
                con.disconnect();
                // A missing Response key makes getString throw, which lands in the catch and
                // yields null.
                JSONObject jObj = new JSONObject(builder.toString());
                String resp = jObj.getString("Response");
                if (resp.equals("True")) {
                    OmdbInfo omdbinfo = parseInfo(jObj);
                    // A failure in the TMDB lookup leaves the OMDB details as they were parsed.
                    try {
                        getBackDropURL(imdb_id, omdbinfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return omdbinfo;
                }

                return null;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        return null;
    }

    /**
     * Copies every field by key, turning absent keys into empty strings so that partial OMDB
     * records still build an OmdbInfo.
     */
    private OmdbInfo parseInfo(JSONObject jObj) throws JSONException {
        String Title = getString(jObj, "Title");

        String Year = getString(jObj, "Year");

        String Rated = getString(jObj, "Rated");

        String Released = getString(jObj, "Released");

        String Runtime = getString(jObj, "Runtime");

        String Genre = getString(jObj, "Genre");

        String Director = getString(jObj, "Director");

        String Writer = getString(jObj, "Writer");

        String Actors = getString(jObj, "Actors");

        String Plot = getString(jObj, "Plot");

        String Language = getString(jObj, "Language");

        String Country = getString(jObj, "Country");

        String Awards = getString(jObj, "Awards");

        String Poster = getString(jObj, "Poster");

        String Metascore = getString(jObj, "Metascore");

        String imdbRating = getString(jObj, "imdbRating");

        String imdbVotes = getString(jObj, "imdbVotes");

        String imdbID = getString(jObj, "imdbID");

        String Type = getString(jObj, "Type");

        String Response = getString(jObj, "Response");

        return new OmdbInfo(imdbID, Actors, Awards, Country, Director, Genre, imdbRating,
                imdbVotes, Language, Plot, Metascore, Poster, Rated, Released, Response,
                Runtime, Title, Type, Writer, Year);
    }

    /**
     * Only a missing key becomes the empty string; a key whose value is JSON null still goes
     * through getString.
     */
    private String getString(JSONObject jobj, String parameter) throws JSONException {
        if (jobj.has(parameter)) {
            return jobj.getString(parameter);
        }
        return "";
    }

    /**
     * Returns null for an empty name or when a found ID's detail fetch fails, the detailed record
     * on success, and an empty OmdbInfo when no search gives a usable ID.
     */
    private OmdbInfo findInfo(String movieName) {
        String imdbID = null;
        if (movieName.isEmpty() || movieName.equals("")) {
            return null;
        }
        // For example, "Heat.1995.mkv" yields "1995", which is then sent as the y filter on every
        // retry.
        String releaseYear = task.getReleaseYear(movieName);
        // Splits on spaces, hyphens and underscores but not dots, so "Blade_Runner 1982" gives
        // Blade, Runner, 1982 and the queries run Blade+Runner+1982, Blade+Runner, then Blade.
        String[] namegroup = movieName.split(" |\\-|-|_");
        HttpURLConnection con = null;
        // Cleared so a result from an earlier call on the same finder cannot leak into this one.
        task.omdbInfo = null;

        try {

            // Search with all name parts first, then drop trailing parts one by one
            for (int i = namegroup.length; i > 0; i--) {

                String encoded_url = task.encodeURl(namegroup, i);
                if (!releaseYear.isEmpty()) {
                    encoded_url = encoded_url.concat("&y=" + releaseYear);
                }
                URL url = new URL(task.IMDBApiIdFetcherLink + encoded_url);
                Log.e("url", url.toString());
                con = (HttpURLConnection) url.openConnection();
                con.setConnectTimeout(TIMEOUT);

                BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String inputline = "";
                while ((inputline = reader.readLine()) != null) {
                    builder.append(inputline + "\n");
                }
                reader.close();
                JSONObject jObj = new JSONObject(builder.toString());
                String resp = jObj.getString("Response");
                // responseStatus lives on the task and follows the answer of each search.
                task.responseStatus = resp.equals("True");
                if (task.responseStatus) {
                    imdbID = getLatestMovieID(jObj);
                    // A successful search whose every year is blank or n/a gives no ID, so the
                    // next, shorter name is tried.
                    if (imdbID == null)
                        continue;
                    // The value returned here is whatever the detail fetch produced, including
                    // null, so it skips the empty-object fallback below.
                    task.omdbInfo = getDetailResponse(imdbID, task.responseStatus);
                    return task.omdbInfo;
                }
            }

        } catch (Exception e) {
            // One failed request or parse ends all remaining retries, not just the current one.
            e.printStackTrace();
        } finally {
            if (con != null)
                con.disconnect();
        }
        // Anything short of a found match in this call returns an empty OmdbInfo rather than null.
        // Only an empty name yields null here.
        if (task.omdbInfo == null) {
            task.omdbInfo = new OmdbInfo();
        }
        return task.omdbInfo;
    }

    /**
     * Picks the entry with the highest year; null if Search is empty or no year can be read.
     */
    private String getLatestMovieID(JSONObject jObj) throws JSONException {
        String id = null;
        JSONArray search = jObj.getJSONArray("Search");
        int latestID = -1;
        int latestYear = 0;
        for (int i = 0; i < search.length(); i++) {
            String releaseYear = search.getJSONObject(i).getString("Year");
            // Series years such as "2005–2010" use an en dash; the start year is kept.
            if (releaseYear.contains("–")) {
                releaseYear = releaseYear.split("–")[0];
                releaseYear = releaseYear.trim();
            }
            // Strips plain hyphens so an open range like "2019-" parses as 2019.
            releaseYear = releaseYear.trim().replaceAll("-", "");
            if (releaseYear.isEmpty() || releaseYear.equalsIgnoreCase("n/a"))
                continue;
            // Any other non-numeric year throws NumberFormatException, which ends the caller's
            // search loop.
            int tempYear = Integer.parseInt(releaseYear);
            // Strictly greater, so among equal years the first entry wins; for 1982, 2017 and
            // "2011–2013" the 2017 entry is chosen.
            if (tempYear > latestYear) {
                latestYear = tempYear;
                latestID = i;
            }
        }
        if (latestID >= 0) {
            id = search.getJSONObject(latestID).getString("imdbID");
        }
        return id;
    }

    /**
     * Writes image links into info and returns only the empty string, so callers get its result
     * through info alone.
     */
    private String getBackDropURL(String imdbId, OmdbInfo info) throws IOException, JSONException {
        // Unlike the task's OMDB links, the server property is read on every call here.
        String reqUrl = System.getProperty(SERVER_SETTING, "https://api.themoviedb.org") + "/3/movie/" + imdbId + "?api_key=YOUR_TMDB_API_KEY";

        URL url = new URL(reqUrl);
        Log.e("url", url.toString());
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setConnectTimeout(TIMEOUT);

        // Any status other than 200 leaves info untouched; getResponseCode itself may throw
        // IOException to the caller.
        if (con.getResponseCode() == 200) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            StringBuilder builder = new StringBuilder();
            String inputline = "";
            while ((inputline = reader.readLine()) != null) {
                builder.append(inputline + "\n");
            }
            reader.close();
            con.disconnect();
            JSONObject jObj = new JSONObject(builder.toString());
            // org.json returns the text "null" for a JSON null value, which is why that string is
            // rejected along with empty paths.
            if (jObj.has("poster_path") && !jObj.getString("poster_path").isEmpty() && !jObj.getString("poster_path").equalsIgnoreCase("null"))
                info.setPosterLink(System.getProperty(SERVER_SETTING, "http://image.tmdb.org") + "/t/p/w300" + jObj.getString("poster_path"));
            if (jObj.has("backdrop_path") && !jObj.getString("backdrop_path").isEmpty() && !jObj.getString("backdrop_path").equalsIgnoreCase("null"))
                info.setBackdrop(System.getProperty(SERVER_SETTING, "http://image.tmdb.org") + "/t/p/w1000" + jObj.getString("backdrop_path"));
        } else {
            con.disconnect();
            return "";
        }


        // Reached only after a 200 response, whether or not any image path was set.
        return "";
    }

    /**
     * Returns details for every hit of the first successful query, null for an empty name, no
     * success or any exception, and possibly an empty list if every detail fetch fails.
     */
    public List<OmdbInfo> findAllPossibleMetaData(String movieName) {
        if (movieName.isEmpty() || movieName.equals("")) {
            return null;
        }
        String releaseYear = task.getReleaseYear(movieName);
        // Unlike findInfo, underscores are not separators here, so "Blade_Runner" stays one part.
        String[] namegroup = movieName.split(" |\\-");
        HttpURLConnection con = null;
        try {

            for (int i = namegroup.length; i > 0; i--) {

                String encoded_url = task.encodeURl(namegroup, i);
                if (!releaseYear.isEmpty()) {
                    encoded_url = encoded_url.concat("&y=" + releaseYear);
                }
                URL url = new URL(task.IMDBApiIdFetcherLink + encoded_url);
                Log.e("url", url.toString());
                con = (HttpURLConnection) url.openConnection();
                con.setConnectTimeout(TIMEOUT);

                BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String inputline = "";
                while ((inputline = reader.readLine()) != null) {
                    builder.append(inputline + "\n");
                }
                reader.close();
                JSONObject jObj = new JSONObject(builder.toString());
                String resp = jObj.getString("Response");
                if (resp.equals("True")) {
                    List<OmdbInfo> info = new ArrayList<>();
                    JSONArray search = jObj.getJSONArray("Search");

                    for (int j = 0; j < search.length(); j++) {
                        // Each hit costs one OMDB detail request plus one TMDB request; hits whose
                        // details fail are left out of the list.
                        OmdbInfo temp = getDetailResponse(search.getJSONObject(j).getString("imdbID"), true);
                        if (temp != null) {
                            info.add(temp);
                        }
                    }
                    return info;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (con != null)
                con.disconnect();
        }
        return null;
    }

    /*
     * AsyncTask that looks up movie info in the background and reports it to the callback.
     */
    class IMDBIDFinderTask extends AsyncTask<String, Void, OmdbInfo> {

        /**
         * The IMDBApi links are fixed when the task is built, so changing the server property
         * later only affects getBackDropURL.
         */
        IMDBHandlerInterface imdbCallback = null;
        private String[] releaseYears = null;
        OmdbInfo omdbInfo = null;
        String IMDBid;
        boolean responseStatus = false;
        String IMDBApiIdFetcherLink = System.getProperty(SERVER_SETTING, "http://www.omdbapi.com") + "/?s=";
        String IMDBApiDetailLink = System.getProperty(SERVER_SETTING, "http://www.omdbapi.com") + "/?i=";

        /**
         * Fills the 100 slots with 2020 down to 1921, newest first.
         */
        public IMDBIDFinderTask() {
            super();
            releaseYears = new String[100];
            int start = 2020;
            int end = 1920;
            for (int i = start, j = 0; i > end; i--, j++) {
                releaseYears[j] = i + "";
            }
        }

        public IMDBIDFinderTask(IMDBHandlerInterface imdbCallback) {
            super();
            this.imdbCallback = imdbCallback;
            releaseYears = new String[100];
            int start = 2020;
            int end = 1920;
            for (int i = start, j = 0; i > end; i--, j++) {
                releaseYears[j] = i + "";
            }
        }

        public String[] getReleaseYears() {
            return releaseYears;
        }

        /**
         * Returns the first listed year contained in the name, so "Film 2001 2012" yields 2012
         * because newer years are checked first; no match gives the empty string.
         */
        private String getReleaseYear(String movieName) {
            String result = "";
            for (String year : releaseYears) {
                if (movieName.contains(year)) {
                    return year;
                }
            }
            return result;
        }

        /**
         * Joins the first i parts with plus signs, e.g. i = 2 over Blade, Runner, 1982 gives
         * Blade+Runner; i = 0 gives the empty string.
         */
        private String encodeURl(String[] namegroup, int i) {
            String encoded_url = "";
            if (i == 0)
                return encoded_url;

            encoded_url = namegroup[0];
            for (int j = 1; j < i; j++) {

                encoded_url = encoded_url.concat("+" + namegroup[j]);
            }

            return encoded_url;
        }

        @Override
        protected OmdbInfo doInBackground(String... params) {
            // Runs on a background thread and uses the same findInfo as the synchronous path,
            // including its writes to this task's fields.
            return findInfo(params[0]);
        }

        @Override
        protected void onPostExecute(OmdbInfo result) {
            super.onPostExecute(result);

            // A null result, from an empty name or a failed detail fetch, goes to onFailure; the
            // empty OmdbInfo from an unmatched search goes to onSuccess.
            if (result != null)
                imdbCallback.onSuccess(result);
            else
                imdbCallback.onFailure("No Such Movie Found");
        }
    }

}
