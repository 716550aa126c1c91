package it.zam.tv.formulacalendar;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class JSONParser
{

    public JSONParser()
    {
    }

    // GETs the url and returns its body as a JSONObject; throws when the host or the body fails.
    public JSONObject getJSONFromUrl(String url) throws Exception
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try
        {
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null)
            {
                // readLine drops line ends; putting "\n" back keeps the body's lines apart.
                sb.append(line).append("\n");
            }
            reader.close();
            return new JSONObject(sb.toString());
        }
        finally
        {
            // Runs even when reading or parsing throws; a 404 makes getInputStream throw before
            // any reader exists.
            connection.disconnect();
        }
    }
}
