/*
 * Checks the European hashtag extractor factory on both of its routes. On the stream route it
 * reads a serialized resource, using the app asset and the bundles the build writes under
 * target/bundles. On the language route it takes a language and extractor type and reads resources
 * from the class path. Every extraction goes through one helper that asks for at most 10 tags and
 * requires a non-empty result. The last test covers refusals: types the stream route does not
 * build, a language with no European extractor, and a type outside a language's list.
 */
package sec.bdc.tm.hte.eu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static sec.bdc.tm.hte.eu.EuPipelineRulesTest.raw;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import sec.bdc.nlp.Language;
import sec.bdc.nlp.exception.UnsupportedLanguageException;
import sec.bdc.tm.hte.common.ds.HashTag;
import sec.bdc.tm.hte.common.intf.HashTagExtractor;
import sec.bdc.tm.hte.eu.preprocessing.resource.ResourceObject;

/** The jobs of the European hashtag extraction, on the data the build ships and generates. */
public class HashTagExtractorFactoryEuTest {

    private static final String EN = "Samsung Galaxy phones take great photos. "
            + "The new camera app makes night photos bright and sharp.";

    private static List<HashTag> extract(HashTagExtractor extractor, String text) throws Exception {
        // as the app calls it: at most 10, with options that every extractor ignores
        Map<String, String> options = new HashMap<>();
        options.put("APP_TYPE", "gallery");
        List<HashTag> tags = extractor.extract(text, 10, options);
        // Every extractor type must produce at least one tag for these texts, and never more than
        // the limit.
        assertFalse(tags.isEmpty());
        assertTrue(tags.size() <= 10);
        return tags;
    }

    private static HashTagExtractor fromStream(String path) throws Exception {
        // The stream is closed as soon as getInstance returns, so the factory must read everything
        // it needs during the call.
        try (InputStream is = new FileInputStream(path)) {
            return HashTagExtractorFactoryEu.getInstance(is);
        }
    }

    @Test
    public void appAssetEnsembleFusesPipelineNgramAndDomain() throws Exception {
        List<HashTag> tags = extract(fromStream("src/main/assets/tag_en/ensemble-en.ser"), EN);
        // the domain hit comes first with its bonus, then the tags two extractors agree on
        assertEquals("photography", tags.get(0).getRawText());
        // A score of at least 1000 shows the domain bonus.
        assertTrue(tags.get(0).getTagScore() >= 1000);
        assertEquals("photos", tags.get(1).getRawText());
        // A score above 50 is consistent with the 50-point agreement bonus pinned by the ensemble
        // rule test.
        assertTrue(tags.get(1).getTagScore() > 50);
        assertTrue(raw(tags).contains("samsung galaxy"));
    }

    @Test
    public void streamRouteBuildsEachWiredTypeFromItsBundle() throws Exception {
        List<HashTag> pipeline = extract(fromStream("target/bundles/en-PIPELINE.ser"), EN);
        // the named entity gets its bonus; repeated "photos" ranks above single nouns
        assertEquals("samsung galaxy", pipeline.get(0).getRawText());
        assertEquals("photos", pipeline.get(1).getRawText());

        for (HashTag tag : extract(fromStream("target/bundles/en-PIPELINE_MLRANKER.ser"), EN)) {
            // The ML-ranker variant scores every tag strictly between 0 and 1.
            assertTrue(tag.getTagScore() > 0 && tag.getTagScore() < 1);
        }

        List<HashTag> ngram = extract(fromStream("target/bundles/en-NGRAM.ser"), EN);
        assertEquals("photos", ngram.get(0).getRawText());
        // "photos" occurs twice in the text, and its n-gram score matches that count, 2.0.
        assertEquals(2.0, ngram.get(0).getTagScore(), 0.0);
        // The n-gram route keeps the original capitalisation, unlike the lowercased phrase that
        // the pipeline returns.
        assertTrue(raw(ngram).contains("Samsung Galaxy"));

        List<HashTag> ensemble = extract(fromStream("target/bundles/en-ENSEMBLE_MLRANKER.ser"), EN);
        assertEquals("photography", ensemble.get(0).getRawText());

        List<HashTag> domain = extract(fromStream("target/bundles/en-DOMAIN.ser"), EN);
        // The domain extractor returns only the single domain label.
        assertEquals(1, domain.size());
        assertEquals("photography", domain.get(0).getRawText());
    }

    @Test
    public void languageRouteBuildsEveryEnglishTypeFromTheClassPath() throws Exception {
        for (ExtractorType type : HashTagExtractorFactoryEu.getExtractorTypesForLanguage(Language.en)) {
            HashTagExtractor extractor = HashTagExtractorFactoryEu.getInstance(Language.en, type);
            String text = type == ExtractorType.TMS ? "Samsung Galaxy phones take great photos." : EN;
            List<HashTag> tags = extract(extractor, text);
            // Only BASELINE and TMS have their top tag pinned; every other type just has to pass
            // the helper's checks.
            if (type == ExtractorType.BASELINE) {
                assertEquals("photos", tags.get(0).getRawText());
                assertEquals(2.0, tags.get(0).getTagScore(), 0.0);
            } else if (type == ExtractorType.TMS) {
                assertEquals("samsung galaxy", tags.get(0).getRawText());
                assertEquals(0.9, tags.get(0).getTagScore(), 0.0);
            }
        }
        // English offers eight types, and the loop above runs every one of them.
        assertEquals(8, HashTagExtractorFactoryEu.getExtractorTypesForLanguage(Language.en).size());
        // A sports text gives a different domain label, so the label follows the text rather than
        // being fixed.
        assertEquals("sports", extract(HashTagExtractorFactoryEu.getInstance(Language.en, ExtractorType.DOMAIN),
                "The football team won the league match.").get(0).getRawText());
    }

    @Test
    public void languageRouteGivesTheDefaultTypeForEachOtherLanguage() throws Exception {
        // Five languages are available. The default type differs between Spanish and German, and
        // French lists only three types.
        assertEquals(5, HashTagExtractorFactoryEu.getAvailableLanguages().size());
        assertEquals(ExtractorType.ENSEMBLE, HashTagExtractorFactoryEu.getDefaultExtractorType(Language.es));
        assertEquals(ExtractorType.PIPELINE, HashTagExtractorFactoryEu.getDefaultExtractorType(Language.de));
        assertEquals(3, HashTagExtractorFactoryEu.getExtractorTypesForLanguage(Language.fr).size());

        List<HashTag> es = extract(HashTagExtractorFactoryEu.getInstance(Language.es),
                "El nuevo teléfono Samsung Galaxy hace fotos brillantes. La cámara del teléfono es buena.");
        // The Spanish default puts the domain label first, as in English, followed by the repeated
        // noun.
        assertEquals("fotografía", es.get(0).getRawText());
        assertEquals("teléfono", es.get(1).getRawText());
        assertEquals("téléphone", extract(HashTagExtractorFactoryEu.getInstance(Language.fr),
                "Le nouveau téléphone prend de belles photos. La caméra du téléphone est bonne.").get(0).getRawText());
        assertEquals("telefono", extract(HashTagExtractorFactoryEu.getInstance(Language.it),
                "Il nuovo telefono fa belle foto. La fotocamera del telefono è buona.").get(0).getRawText());
        // For German only membership is checked: the adjective-noun phrase must appear,
        // lowercased.
        assertTrue(raw(extract(HashTagExtractorFactoryEu.getInstance(Language.de),
                "Das neue Telefon macht schöne Fotos. Die Kamera des Telefons ist gut.")).contains("schöne fotos"));
    }

    @Test
    public void unwiredTypesAndUnsupportedLanguagesAreRefused() throws Exception {
        for (ExtractorType type : new ExtractorType[] {ExtractorType.BASELINE, ExtractorType.TMS}) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream os = new ObjectOutputStream(bytes)) {
                // A resource naming a type that the stream route does not build, written with Java
                // object serialization because the stream route reads that form.
                os.writeObject(new ResourceObject(Language.en, type.name()));
            }
            try {
                HashTagExtractorFactoryEu.getInstance(new ByteArrayInputStream(bytes.toByteArray()));
                fail(type + " is not wired on the stream route");
            } catch (IllegalArgumentException expected) {
                // The refusal message names the rejected type.
                assertTrue(expected.getMessage().contains(type.name()));
            }
        }
        try {
            HashTagExtractorFactoryEu.getInstance(Language.ko);
            fail("ko has no European extractor");
        } catch (UnsupportedLanguageException expected) {
            // refused before any resource is read
        }
        try {
            HashTagExtractorFactoryEu.getInstance(Language.fr, ExtractorType.NGRAM);
            fail("fr has no ngram extractor");
        } catch (IllegalArgumentException expected) {
            // the type is checked against the language's list
        }
    }
}
