/*
 * Maps short text codes to French or English interface and game messages, and expands codes
 * embedded in text between "[{" and "}]". A constructor picks a language, chargeTraduction
 * dispatches to chargeTraductionFr or chargeTraductionEn, and the returned map becomes the
 * instance's translations; the English loader starts from the French map and overwrites part of
 * it. encode wraps a code in the delimiters, and decode scans a string and replaces each marker
 * through getTraduction, which falls back to missingTranslationText. The public static key fields,
 * the delimiters and lobbyToggleFlag are shared by all instances, and the loaders and decode also
 * read or flip lobbyToggleFlag and Lobby.toggleFlag.
 */
package cylenor;

import java.util.concurrent.ConcurrentHashMap;

import cylenor.ihm.lobby.Lobby;

/**
 * The constructors are the only methods here that assign translations; chargeTraduction and the
 * two loaders return a new map without storing it, so calling them on an existing instance does
 * not change what decode and getTraduction use. To switch language, construct a new Traduction.
 */
public class Traduction {
    
    /**
     * Language code used by the no-argument constructor and as the fallback when a requested
     * language is unknown. It must stay "FR" or "EN": chargeTraduction returns null for anything
     * else, and neither constructor checks the result of loading this fallback.
     */
    public static String defaultLanguage = "FR";
    
    /**
     * Delimiters shared by encode and decode, so text encoded under one pair of values decodes
     * correctly only while the same pair is in place. decode works from the prefix length, so the
     * prefix may have any length.
     */
    public static String encodePrefix = "[{";
    /**
     * decode takes the first occurrence of this suffix after a prefix, so a key can never itself
     * contain "}]"; the key ends at the first one.
     */
    public static String encodeSuffix = "}]";
    
    /**
     * Returned by getTraduction for any code that has no entry in the table, so a decoded string
     * shows this text in place of the marker instead of the raw code.
     */
    public static String missingTranslationText = "<ERR_TRAD>";
    
    /**
     * Interface label codes. Lookups compare exact strings, so "001" and "1" would be different
     * entries; this block uses zero-padded codes "001" to "099", then "0100" to "0133", which stay
     * distinct from the plain "100" to "151" of the next block. Every key across all blocks must
     * differ from every other, because a second put on the same key replaces the earlier text.
     */
    public static String onlineUsersTitle = "001";
    public static String joinLabel = "002";
    public static String infoLabel = "003";
    public static String deleteLabel = "004";
    public static String sendPrivateMessageLabel = "005";
    public static String ignoreLabel = "006";
    public static String authorizeLabel = "007";
    public static String addFriendLabel = "008";
    public static String removeFriendLabel = "009";
    public static String profileLabel = "010";
    public static String rankingLabel = "011";
    public static String errorLabel = "012";
    public static String messageFromPrefix = "013";
    public static String blankFirst = "014";
    public static String blankSecond = "015";
    public static String connectedSuffix = "016";
    public static String blankThird = "017";
    public static String disconnectedSuffix = "018";
    public static String addUserError = "019";
    public static String removeUserError = "020";
    public static String blockUserError = "021";
    public static String unblockUserError = "022";
    public static String smileyLimitPrefix = "023";
    public static String smileyLimitSuffix = "024";
    public static String gameLabel = "025";
    public static String playersListTitle = "026";
    public static String spaceText = "027";
    public static String blankFourth = "028";
    public static String blankFifth = "029";
    public static String notConnectedWarning = "030";
    public static String quitLabel = "031";
    public static String menuLabel = "032";
    public static String searchPlayerLabel = "033";
    public static String roomsLabel = "034";
    public static String generalRoomsLabel = "035";
    public static String userRoomsLabel = "036";
    public static String manageRoomsLabel = "037";
    public static String joinRoomLabel = "038";
    public static String windowsLabel = "039";
    public static String friendsListLabel = "040";
    public static String blankSixth = "041";
    public static String blankSeventh = "042";
    public static String boardSizeLabel = "043";
    public static String normalLabel = "044";
    public static String largeLabel = "045";
    public static String giantLabel = "046";
    public static String notStartedStatus = "047";
    public static String inProgressStatus = "048";
    public static String cancelledStatus = "049";
    public static String finishedStatus = "050";
    public static String savedStatus = "051";
    public static String colorChoiceLabel = "052";
    public static String imageAddressLabel = "053";
    public static String pageUrlLabel = "054";
    public static String linkNameLabel = "055";
    public static String previewLabel = "056";
    public static String gameNotStartedLabel = "057";
    public static String createGameLabel = "058";
    public static String gameTypeLabel = "059";
    public static String createLabel = "060";
    public static String cancelLabel = "061";
    public static String onlineStatus = "062";
    public static String offlineStatus = "063";
    public static String friendsListHeading = "064";
    public static String filterListTitle = "065";
    public static String basicFiltersLabel = "066";
    public static String customFiltersLabel = "067";
    public static String existingFiltersLabel = "068";
    public static String defaultFilterLabel = "069";
    public static String modifyLabel = "070";
    public static String deleteButtonLabel = "071";
    public static String errorTitle = "072";
    public static String alreadyConnectedError = "073";
    public static String fileWriteError = "074";
    public static String busyStatus = "075";
    public static String awayStatus = "076";
    public static String moderatorRole = "077";
    public static String administratorRole = "078";
    public static String rightClickHint = "079";
    public static String resultsLabel = "080";
    public static String searchConnectionError = "081";
    public static String searchHintMessage = "082";
    public static String noResultFound = "083";
    public static String resultCountSuffix = "084";
    public static String searchLabel = "085";
    public static String gameFilterLabel = "086";
    public static String filterNameRequired = "087";
    public static String filterNameLabel = "088";
    public static String gamesToShowLabel = "089";
    public static String gameStatusLabel = "090";
    public static String boardSizeLabelSpaced = "091";
    public static String playerCountLabel = "092";
    public static String validateLabel = "093";
    public static String alreadyConnectedRoomError = "094";
    public static String smileysLabel = "095";
    public static String gameInProgressLabel = "096";
    public static String gameFinishedLabel = "097";
    public static String gameSavedLabel = "098";
    public static String ignoredPrefix = "099";
    public static String ignoredSuffix = "0100";
    public static String unignoreQuestion = "0101";
    /**
     * Its position among the declarations has no effect; only the string value decides which map
     * entry it reaches.
     */
    public static String ignoreQuestion = "0130";
    public static String confirmationTitle = "0102";
    public static String blankEighth = "0103";
    public static String notConnectedSendWarning = "0104";
    public static String privateMessagesLabel = "0105";
    public static String playerCountOption = "0106";
    public static String turnTimeMinutesLabel = "0107";
    public static String gameStatusOption = "0108";
    public static String passwordRequiredLabel = "0109";
    public static String sendLabel = "0110";
    public static String chatLabel = "0111";
    public static String gameFiltersLabel = "0112";
    public static String joinGameLabel = "0113";
    public static String modifyFiltersLabel = "0114";
    public static String chooseBrowserLabel = "0115";
    public static String openLabel = "0116";
    public static String browserOpenError = "0117";
    public static String copyLabel = "0118";
    public static String chooseRoomLabel = "0119";
    public static String publicLabel = "0120";
    public static String privateLabel = "0121";
    public static String autoOpenRoomLabel = "0122";
    public static String joinButtonLabel = "0123";
    public static String infoButtonLabel = "0124";
    public static String roomTypeLabel = "0125";
    public static String welcomeMessage = "0126";
    public static String menuButtonLabel = "0127";
    public static String turnDurationLabel = "0128";
    public static String bannedError = "0129";
    public static String releaseNotesLabel = "0131";
    public static String disableAutoScrollLabel = "0132";
    public static String enableAutoScrollLabel = "0133";
    
    /**
     * Game message codes, plain decimal strings from "29" upward. They share one map with the
     * "0xx" codes above, so "29" and "029" would be separate entries.
     */
    public static String gameSavedInterruptedMessage = "29";
    public static String saveProposalRejectedMessage = "30";
    /**
     * The playerPrefix fields all get the same "Le joueur " text but each has its own key, so
     * changing the text of one entry leaves the others as they are.
     */
    public static String playerPrefixA = "31";
    public static String playerNotConnectedMessage = "32";
    public static String playerPrefixB = "34";
    public static String proposesSaveMessage = "35";
    public static String playerPrefixC = "36";
    public static String playerExcludedMessage = "37";
    public static String ofGameSuffix = "38";
    public static String playerPrefixD = "39";
    public static String playerLeftMessage = "40";
    public static String gameResumeMessage = "41";
    public static String playersNotReadyMessage = "42";
    public static String gameAlreadyStartedMessage = "43";
    public static String playersNotReadyToStartMessage = "44";
    public static String notEnoughPlayersMessage = "45";
    public static String notHostMessage = "46";
    public static String playerPrefixE = "47";
    public static String playedTilesMessage = "48";
    public static String playerPrefixF = "49";
    public static String firstTilesPlayedMessage = "50";
    public static String playerPrefixG = "51";
    public static String drawTileInvalidFirstMove = "52";
    public static String playerPrefixH = "53";
    public static String penaltyThreeTilesMessage = "54";
    public static String playerPrefixI = "55";
    public static String drawTileMessage = "56";
    public static String turnTimeoutMessage = "57";
    public static String gameEndPlayerPrefix = "58";
    public static String winnerSuffix = "59";
    public static String gameFinishedMessage = "60";
    public static String notYourTurnMessage = "61";
    public static String playerPrefixJ = "62";
    public static String tilesExchangedMessage = "63";
    public static String playerPrefixK = "64";
    public static String passTurnMessage = "65";
    public static String playerPrefixL = "66";
    public static String penaltyPointsMessage = "67";
    public static String jokerHintMessage = "68";
    public static String gameEndPrefix = "69";
    public static String multipleWinnersSuffix = "70";
    /**
     * A key that mixes letters and digits; decode accepts any characters between the delimiters,
     * so "[{MI33}]" expands exactly like a numeric code.
     */
    public static String hostTimeoutMessage = "MI33";
    public static String invalidCombinationMessage = "71";
    public static String invalidCombinationAlert = "72";
    public static String jokerNotPutBackMessage = "73";
    public static String firstMoveUsedTilesRule = "74";
    public static String firstMoveMin15Rule = "75";
    public static String firstMoveMin30Rule = "76";
    public static String gameInterruptedMovesMessage = "77";
    public static String gameEndedMovesMessage = "78";
    public static String jokerSeriesColorError = "79";
    public static String jokerSequenceColorError = "80";
    public static String tileNotReplaceJokerMessage = "81";
    public static String jokerFirstMoveError = "82";
    public static String jokerFromGridError = "83";
    public static String tileSelectionError = "84";
    /**
     * Repeats the text of notYourTurnMessage under its own key "85", so the two entries can be
     * given different texts independently; the same holds for the other fields ending in 2.
     */
    public static String notYourTurnMessage2 = "85";
    public static String gameInterruptedMovesMessage2 = "86";
    public static String gameEndedMovesMessage2 = "87";
    public static String tileNotOnRackError = "88";
    public static String jokerValueError = "89";
    public static String jokerFirstMoveError2 = "90";
    public static String jokerFromTableError = "91";
    public static String selectTileToMoveMessage = "92";
    public static String incorrectMoveMessage = "93";
    public static String jokerMustBeValidMessage = "94";
    public static String jokerAlreadyTakenMessage = "95";
    public static String jokerValueLockedMessage = "96";
    public static String maxTilesPerTurnMessage = "97";
    public static String letterPrefix = "98";
    public static String letterNoWordSuffix = "99";
    public static String firstTurnFiveLettersRule = "100";
    public static String serverConnectingMessage = "101";
    public static String tileSelectionError2 = "102";
    public static String startLabel = "103";
    public static String startGameLabel = "104";
    public static String restartGameLabel = "105";
    public static String validateDrawLabel = "106";
    public static String saveLabel = "107";
    public static String restartLabel = "108";
    public static String supportOrTableLabel = "109";
    public static String supportLabel = "110";
    public static String officialRulesRummikubTitle = "111";
    public static String speedyRummyRules = "112";
    public static String crazyRummyRules = "113";
    public static String rummyDefiRules = "114";
    public static String openGameLabel = "115";
    public static String privateGameLabel = "116";
    public static String enterPasswordLabel = "117";
    public static String gameRulesLabel = "118";
    public static String readyLabel = "119";
    public static String takeSeatLabel = "120";
    public static String disconnectedLabel = "121";
    public static String voteLabel = "122";
    public static String gameNotStartedMessage = "123";
    public static String remainingPrefix = "124";
    public static String tilesInDrawPileSuffix = "125";
    public static String turnsPlayedSuffix = "126";
    public static String gameInterruptedSavedMessage = "127";
    public static String yourTurnMessage = "128";
    public static String turnOfPrefix = "129";
    public static String playingSuffix = "130";
    public static String lastMoveLabel = "131";
    public static String drawPileEmptyMessage = "132";
    public static String serverConnectionError = "133";
    public static String waitRequestMessage = "134";
    public static String viewLastMoveLabel = "135";
    public static String screenshotHint = "136";
    public static String errorPrefix = "137";
    public static String soundLabel = "138";
    public static String gameStatusTitle = "139";
    public static String playersListTitle2 = "140";
    public static String rulesLabel = "141";
    public static String showRulesLabel = "142";
    public static String jokerPossibleValuesMessage = "143";
    public static String leftGameMessage = "144";
    public static String enteredRoomMessage = "145";
    public static String votedRestartMessage = "146";
    public static String officialRulesLabel = "147";
    public static String exchangeTilesLabel = "148";
    /**
     * Copies validateLabel's value "093" during class initialization, so both fields name the same
     * map entry and every put through either one writes that entry. Reassigning validateLabel at
     * runtime does not change this field.
     */
    public static String validateLabel2 = validateLabel;
    public static String playerPrefixM = "149";
    public static String winsPrefix = "150";
    public static String pointsSuffix = "151";
    
    /**
     * Status message codes in two ranges, "1000" to "1005" and "2001" to "2019".
     */
    public static String alreadyConnectedMessage = "1000";
    public static String operationFailedMessage = "1001";
    public static String authErrorMessage = "1002";
    public static String noResultMessage = "1003";
    public static String unexpectedErrorMessage = "1004";
    /**
     * Neither loader puts a text for "1005", so getTraduction(unusedCodeMessage) returns
     * missingTranslationText in either language; the same holds for "2006" to "2009" declared
     * below.
     */
    public static String unusedCodeMessage = "1005";
    public static String firstPlaceOtherGameMessage = "2001";
    public static String wrongGamePasswordMessage = "2002";
    public static String gameInterruptedNoMoveMessage = "2003";
    public static String gameAlreadySavedMessage = "2004";
    public static String authIncorrectMessage = "2005";
    public static String unusedCodeMessage2 = "2006";
    public static String unusedCodeMessage3 = "2007";
    public static String unusedCodeMessage4 = "2008";
    public static String unusedCodeMessage5 = "2009";
    public static String createGameErrorMessage = "2010";
    public static String gameNoLongerExistsMessage = "2011";
    public static String roomNameTakenMessage = "2012";
    public static String privateRoomSubscriptionMessage = "2013";
    public static String roomNotExistMessage = "2014";
    public static String onlyOwnerModifyMessage = "2015";
    public static String notAllowedJoinRoomMessage = "2016";
    public static String wrongRoomPasswordMessage = "2017";
    public static String roomNotFoundMessage = "2018";
    public static String noRoomPermissionMessage = "2019";
    
    /**
     * Filled once by a constructor. Each load builds a new ConcurrentHashMap, so two Traduction
     * instances never hold the same map and a put on one table does not reach another.
     */
    ConcurrentHashMap<String, String> translations;
    
    /**
     * Static switch read on entry by both loaders and by decode. When true, decode replaces only
     * the first marker, and chargeTraductionFr inverts Lobby.toggleFlag once its map is built;
     * chargeTraductionEn may reassign this field from Lobby.toggleFlag. As a static boolean
     * without an initializer it starts false.
     */
    public static boolean lobbyToggleFlag;
    
    
    
    
    public Traduction()
    {
        // Loads defaultLanguage directly, with no null check, unlike the other constructor's
        // fallback path.
        this.translations = chargeTraduction(defaultLanguage);
    }
    
    
    
    /**
     * Tries the requested language first, then defaultLanguage if chargeTraduction knows no such
     * code. Example: "EN" yields the English table, while "fr" or "DE" make chargeTraduction
     * return null and so fall back to French. A null argument throws NullPointerException from the
     * equals call inside chargeTraduction before any fallback is reached.
     */
    public Traduction(String _langue)
    {
        
        this.translations = chargeTraduction(_langue);
        
        // Only a null result triggers the second load, so the fallback runs the loader a second
        // time, along with its effect on Lobby.toggleFlag or lobbyToggleFlag.
        if(this.translations==null)
            this.translations = chargeTraduction(defaultLanguage);
        
    }
    
    /**
     * Dispatches on the language code and hands back the loader's new map without storing it.
     */
    public ConcurrentHashMap<String, String> chargeTraduction(String _langue)
    {
        // Matches exactly and case-sensitively against "FR" and "EN"; any other code yields null,
        // which the caller must handle.
        if(_langue.equals("FR"))
            return chargeTraductionFr();
        else if(_langue.equals("EN"))
            return chargeTraductionEn();
        else
            return null;
    }
    
    
    
    /**
     * Builds the complete French table, where every declared key except "1005" and "2006" to
     * "2009" receives a text; chargeTraductionEn uses it as its base. lobbyToggleFlag is read once
     * on entry, and if it was true, Lobby.toggleFlag is inverted after the map is filled.
     */
    public ConcurrentHashMap<String, String> chargeTraductionFr()
    {
        // The value is taken before the puts; only this entry value decides the inversion at the
        // end.
        boolean toggle;
        toggle = lobbyToggleFlag;

        // ConcurrentHashMap rejects null keys and values, so every key field must be non-null when
        // this runs, or the matching put throws NullPointerException.
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<String, String>();

        // Lobby, contact list and chat texts. The field values, not the field names, decide which
        // code in a decoded string reaches each text.
        map.put(onlineUsersTitle, "Liste des connectés");
        map.put(joinLabel, "Rejoindre");
        map.put(infoLabel, "Infos");
        map.put(deleteLabel, "Supprimer");
        map.put(sendPrivateMessageLabel, "Envoyer message privé");
        map.put(ignoreLabel, "Bloquer");
        map.put(authorizeLabel, "Débloquer");
        map.put(addFriendLabel, "Ajouter à ma liste d'amis");
        map.put(removeFriendLabel, "Retirer de la liste d'amis");
        map.put(profileLabel, "Profil");
        map.put(rankingLabel, "Classement");
        map.put(errorLabel, "Erreur");

        map.put(messageFromPrefix, "Message de ");
        map.put(blankFirst, "");
        map.put(blankSecond, "");
        map.put(connectedSuffix, " vient de se connecter");
        map.put(blankThird, "");
        map.put(disconnectedSuffix, " vient de se déconnecter");
        map.put(addUserError, "Erreur de connexion au serveur : L'utilisateur n'a pas pu être ajouté");
        map.put(removeUserError, "Erreur de connexion au serveur : L'utilisateur n'a pas pu être retiré de la liste");
        map.put(blockUserError, "Erreur de connexion au serveur : L'utilisateur n'a pas été bloqué");
        map.put(unblockUserError, "Erreur de connexion au serveur : L'utilisateur n'a pas été débloqué");
        map.put(smileyLimitPrefix, "Vous ne pouvez pas insérer plus de ");
        map.put(smileyLimitSuffix, " smileys dans votre message");
        map.put(gameLabel, "Jeu");
        map.put(playersListTitle, "Liste des joueurs");
        map.put(spaceText, " ");
        map.put(blankFourth, "");
        map.put(blankFifth, "");
        map.put(notConnectedWarning, " n'est pas connecté, vous ne pouvez pas lui remettre de messages");

        // Menu, room and game-filter labels, followed by board sizes and game statuses.
        map.put(quitLabel, "Quitter");
        map.put(menuLabel, "Menu");
        map.put(searchPlayerLabel, "Rechercher un joueur");
        map.put(roomsLabel, "Salles");
        map.put(generalRoomsLabel, "Salles générales");
        map.put(userRoomsLabel, "Salles des utilisateurs");
        map.put(manageRoomsLabel, "Gèrer vos salles");
        map.put(joinRoomLabel, "Rejoindre une salle");
        map.put(windowsLabel, "Fenêtres");
        map.put(friendsListLabel, "Liste d'amis");
        map.put(blankSixth, "");
        map.put(blankSeventh, "");
        map.put(boardSizeLabel, "Taille plateau");
        map.put(normalLabel, "Normal");
        map.put(largeLabel, "Grand");
        map.put(giantLabel, "Géant");
        map.put(notStartedStatus, "Non débutée");
        map.put(inProgressStatus, "En cours");
        map.put(cancelledStatus, "Annulée");
        map.put(finishedStatus, "Terminée");
        map.put(savedStatus, "Sauvegardée");

        map.put(colorChoiceLabel, "Choix couleur");
        map.put(imageAddressLabel, "Adresse de l'image");
        map.put(pageUrlLabel, "Url de la page");
        map.put(linkNameLabel, "Nom du lien");
        map.put(previewLabel, "Prévisualiser");
        map.put(gameNotStartedLabel, "Partie non débutée");
        map.put(createGameLabel, "Créer une partie");
        map.put(gameTypeLabel, "Jeu");
        map.put(createLabel, "Créer");
        map.put(cancelLabel, "Annuler");
        map.put(onlineStatus, "En ligne");
        map.put(offlineStatus, "Hors ligne");
        
        // Filter, search, room and chat texts. Their order does not matter, since each key is
        // distinct.
        map.put(friendsListHeading, "Liste d'amis");
        map.put(filterListTitle, "Liste des filtres");
        map.put(basicFiltersLabel, "Filtres de base");
        map.put(customFiltersLabel, "Filtres personnalisés");
        map.put(existingFiltersLabel, "Filtres existant");
        map.put(defaultFilterLabel, "Filtre à utiliser par défaut");
        map.put(modifyLabel, "Modifier");
        map.put(deleteButtonLabel, "Supprimer");
        map.put(errorTitle, "Erreur");
        map.put(alreadyConnectedError, "Une connexion est déjà ouverte");
        map.put(fileWriteError, "Erreur d'écriture du fichier : impossible d'enregistrer le filtre");
        map.put(busyStatus, "Occupé");
        map.put(awayStatus, "Absent");
        map.put(moderatorRole, "Modérateur");
        map.put(administratorRole, "Administrateur");
        map.put(rightClickHint, "Faites un clic droit sur un joueur pour afficher les options disponibles");
        map.put(resultsLabel, "Résultats");
        map.put(searchHintMessage, "Veuillez saisir les 3 premières lettre du pseudo du joueur");
        map.put(searchConnectionError, "Erreur pendant la recheche : La connexion au serveur a été interrompue");
        map.put(noResultFound, "Aucun résulat trouvé");
        map.put(resultCountSuffix, " résulat(s) trouvé(s)");
        map.put(searchLabel, "Rechercher");
        map.put(gameFilterLabel, "Filtre partie");
        map.put(filterNameRequired, "Veuillez donner un nom au filtre");
        map.put(filterNameLabel, "Nom du filtre :");
        map.put(gamesToShowLabel, "Jeux à afficher :");
        map.put(gameStatusLabel, "Statut partie :");
        map.put(boardSizeLabelSpaced, "Taille plateau : ");
        map.put(playerCountLabel, "Nombre joueurs :");
        map.put(validateLabel, "Valider");
        map.put(alreadyConnectedRoomError, "Une connexion est déjà ouverte pour cette salle!");
        map.put(smileysLabel, "Smileys");
        map.put(gameInProgressLabel, "Partie en cours");
        map.put(gameFinishedLabel, "Partie terminée");
        map.put(gameSavedLabel, "Partie enregistrée");
        map.put(ignoredPrefix, "Vous avez ignoré ");
        map.put(ignoredSuffix, ", vous ne pouvez plus recevoir ses messages!");
        map.put(unignoreQuestion, "Souhaitez vous ne plus ignorer ce joueur?");
         map.put(ignoreQuestion, "Souhaitez vous ignorer ce joueur?");
        map.put(confirmationTitle, "Confirmation");
        map.put(blankEighth, "");
        map.put(notConnectedSendWarning, " n'est pas connecté, vous ne pouvez pas lui transmettre de messages");
        map.put(privateMessagesLabel, "Messages privés");
        map.put(playerCountOption, "Nombre joueurs");
        map.put(turnTimeMinutesLabel, "Temps par tour en minutes");
        map.put(gameStatusOption, "Statut partie");
        map.put(passwordRequiredLabel, "Mot de passe requis");
        map.put(sendLabel, "Envoi");
        map.put(chatLabel, "Tchat");
        map.put(gameFiltersLabel, "Filtres partie");
        map.put(joinGameLabel, "Rejoindre partie");
        map.put(modifyFiltersLabel, "Modifier filtres");
        map.put(chooseBrowserLabel, "Choisissez le navigateur à utiliser");
        map.put(openLabel, "Ouvrir");
        map.put(browserOpenError, "Impossible d'ouvrir le navigateur internet");
        map.put(copyLabel, "Copier");
         map.put(chooseRoomLabel, "Choisir une salle");
         map.put(publicLabel, "Publique");
         map.put(privateLabel, "Privée");
         map.put(autoOpenRoomLabel, "Ouvrir automatiquement cette salle au démarrage");
         map.put(joinButtonLabel, "Rejoindre");
         map.put(infoButtonLabel, "Infos");
         map.put(roomTypeLabel, "Type de salle");
         map.put(welcomeMessage, "Bienvenue sur cylenor");
         map.put(menuButtonLabel, "Menu");
        map.put(turnDurationLabel, "Durée tour");
         map.put(bannedError, "Impossible de se connecter, vous avez été banni");
        map.put(releaseNotesLabel, "Notes de version");
         map.put(disableAutoScrollLabel, "Désactiver auto scroll tchat (position automatique de l'ascenseur sur le dernier message)");
        map.put(enableAutoScrollLabel, "Activer auto scroll tchat (position automatique de l'ascenseur sur le dernier message)");
            
        
        // Game event texts. A "Le joueur " prefix and the message that follows it are stored as
        // separate entries, with their leading and trailing spaces kept inside the values.
        map.put(gameSavedInterruptedMessage, "La partie a été sauvegardée et interrompue");
        map.put(saveProposalRejectedMessage, "Proposition de sauvegarde rejettée");
        map.put(playerPrefixA, "Le joueur ");
        map.put(playerNotConnectedMessage, "ne semble plus être connecté. Vous pouvez voter son expulsion de la partie ou attendre qu'il revienne sur la partie");
        map.put(playerPrefixB, "Le joueur ");
        map.put(proposesSaveMessage, " propose d'interrompre et de sauvegarder la partie");
        map.put(playerPrefixC, "Le joueur ");
        map.put(playerExcludedMessage, " a exclu le joueur ");
        map.put(ofGameSuffix, " de la partie");
        map.put(playerPrefixD, "Le joueur ");
        map.put(playerLeftMessage, " a quitté la partie");
        map.put(gameResumeMessage, "Reprise de la partie");
        map.put(playersNotReadyMessage, "Tous les joueurs ne sont pas prêt");
        map.put(gameAlreadyStartedMessage, "La partie a déjà commencée");
        map.put(playersNotReadyToStartMessage, "Tous les joueurs ne sont pas prêt pour lancer la partie");
        map.put(notEnoughPlayersMessage, "Pas assez de joueurs pour lancer la partie");
        map.put(notHostMessage, "Impossible, vous n'êtes pas l'hôte de la partie");
        map.put(playerPrefixE, "Le joueur ");
        map.put(playedTilesMessage, " a placé des jetons");
        map.put(playerPrefixF, "Le joueur ");
        map.put(firstTilesPlayedMessage, " a placé ses premiers jetons");
        map.put(playerPrefixG, "Le joueur ");
        map.put(drawTileInvalidFirstMove, " pioche un jeton car son premier coup n'est pas valide");
        map.put(playerPrefixH, "Le joueur ");
        map.put(penaltyThreeTilesMessage, " reçoit une pénalité de 3 jetons car son coup est invalide");
        map.put(playerPrefixI, "Le joueur ");
        map.put(drawTileMessage, " pioche un jeton");
        map.put(turnTimeoutMessage, "Temps limite du tour écoulé... (");
        map.put(gameEndPlayerPrefix, "Fin de la partie : joueur ");
        map.put(winnerSuffix, " vainqueur!");
        map.put(gameFinishedMessage, "La partie est terminée!");
        map.put(notYourTurnMessage, "Ce n'est pas à votre tour de jouer");
        map.put(playerPrefixJ, "Le joueur ");
        map.put(tilesExchangedMessage, " a échangé des jetons");
        map.put(playerPrefixK, "Le joueur ");
        map.put(passTurnMessage, " passe son tour");
        map.put(playerPrefixL, "Le joueur ");
        map.put(penaltyPointsMessage, " reçoit une pénalité de 15 points");
        map.put(jokerHintMessage, "Double cliquer sur le joker pour définir la lettre qu'il remplace");
        map.put(gameEndPrefix, "Fin de la partie : ");
        map.put(multipleWinnersSuffix, " vainqueurs (égalité");
         map.put(hostTimeoutMessage, "Temps d'attente dépassé l'hôte de la partie a été exclus");
         map.put(invalidCombinationMessage, "Le jeton n'est pas dans une combinaison valide :  ");
         map.put(invalidCombinationAlert, "Combinaison invalide! ");
         map.put(jokerNotPutBackMessage, "Vous n'avez pas reposé le joker que vous avez pris");
         map.put(firstMoveUsedTilesRule,"Vous n'avez pas le droit d'utiliser les jetons déjà posés sur la table lors de votre premier coup.");
         map.put(firstMoveMin15Rule,"La valeur totale de vos jetons doit être supérieure à 15 points lors de votre premier coup");
         map.put(firstMoveMin30Rule,"La valeur totale de vos jetons doit être supérieure à 30 points lors de votre premier coup");
         map.put(gameInterruptedMovesMessage,"La partie est interrompue, vous ne pouvez pas effectuez de mouvements pour le moment");
         map.put(gameEndedMovesMessage,"La partie est terminée, vous ne pouvez plus effectuer de mouvements");
         map.put(jokerSeriesColorError,"Ce jeton ne peut pas remplacer le joker, erreur couleur serie");
         map.put(jokerSequenceColorError,"Ce jeton ne peut pas remplacer le joker, erreur couleur séquence");
         map.put(tileNotReplaceJokerMessage,"Ce jeton ne remplace pas le joker ");
         map.put(jokerFirstMoveError,"Pas le droit de prendre le joker au premier coup");
         map.put(jokerFromGridError,"Vous ne pouvez pas récupèrer de jeton de la grille, hormis le joker");
         map.put(tileSelectionError,"Erreur sélection du jeton");
         map.put(notYourTurnMessage2,"Ce n'est pas à votre tour de jouer");
         map.put(gameInterruptedMovesMessage2,"La partie est interrompue, vous ne pouvez pas effectuez de mouvements pour le moment");
         map.put(gameEndedMovesMessage2,"La partie est terminée, vous ne pouvez plus effectuer de mouvements");
         map.put(tileNotOnRackError,"Vous ne pouvez pas prendre un jeton qui n'était pas sur votre plaquette avant ce tour");
         map.put(jokerValueError,"Erreur valeur joker");
         map.put(jokerFirstMoveError2,"Pas le droit de prendre le joker au premier coup");
         map.put(jokerFromTableError,"Pas le droit de prendre le joker avec un jeton de la table");
         map.put(selectTileToMoveMessage,"Sélectionnez un jeton à déplacer");
        map.put(incorrectMoveMessage, "Mouvement incorrect");
        map.put(jokerMustBeValidMessage, "Le joker doit être dans une combinaison valide au moment de le récupèrer");
        map.put(jokerAlreadyTakenMessage, "Vous avez déjà pris ce joker");
        map.put(jokerValueLockedMessage, "Ce joker ne peut plus avoir cette valeur");
        map.put(maxTilesPerTurnMessage, "Nombre maximum de jetons pouvant être posés par tour atteint");
        map.put(letterPrefix, "La lettre ");
        map.put(letterNoWordSuffix, " n'appartient à aucun mot valide de la grille");
        map.put(firstTurnFiveLettersRule, "Vous devez placer un mot d'au moins 5 lettres au premier tour");
        map.put(serverConnectingMessage, "Connexion serveur ...");
         map.put(tileSelectionError2, "Erreur sélection jeton");
         map.put(startLabel, "Commencer");
        map.put(startGameLabel, "Commencer la partie");
        map.put(restartGameLabel, "Relancer la partie");
        map.put(validateDrawLabel, "Valider/Piocher");
        map.put(saveLabel, "Sauvegarder");
        map.put(restartLabel, "Recommencer");
        map.put(supportOrTableLabel, "Support ou table");
        map.put(supportLabel, "Support");
        map.put(officialRulesRummikubTitle, "Règles officielles du rummikub");
        map.put(speedyRummyRules, "Le speedy rummy est une variante du Rummy. Les règles sont identiques au Rummy, mais les jetons ne vont que de 1 à 7. Les parties sont ainsi plus rapides.\nIl faut poser un minimum de 15 points au premier coup.");
        map.put(crazyRummyRules, "Le Crazy Rummy est une version délirante du Rummy. Chaque jeton sur la table de jeu est valide s'il appartient soit à une combinaison horizontale valide, soit une combinaison verticale valide.\nComme au Rummy il faut 30 points au premier coup.");
        map.put(rummyDefiRules, "Rummy défi est une variante du Rummy qui ne se joue qu'à 2 joueurs. Au début de la partie chaque joueur dispose de 30 jetons. Ce qui permet d'ouvrir rapidement le jeu.");
         map.put(openGameLabel, "Partie ouverte");
         map.put(privateGameLabel, "Partie privée");
         map.put(enterPasswordLabel, "Saisissez le mot de passe");
         map.put(gameRulesLabel, "Règles de la partie");
         map.put(readyLabel, "Prêt");
         map.put(takeSeatLabel, "Prendre place");
        map.put(disconnectedLabel, "déconnecté");
        map.put(voteLabel, "Voter");
         map.put(gameNotStartedMessage, "La partie n'est pas encore lancée");
         map.put(remainingPrefix, "Il reste");
        map.put(tilesInDrawPileSuffix, "jetons dans la pioche");
        map.put(turnsPlayedSuffix, "tours joués");
        map.put(gameInterruptedSavedMessage, "La partie a été interrompue et sauvegardée. La partie peut être relancée lorsque tous les joueurs seront prêts.");
         map.put(yourTurnMessage, "A votre tour de jouer");
         map.put(turnOfPrefix, "Au tour de ");
         map.put(playingSuffix, "de jouer");
         map.put(lastMoveLabel, "Dernier coup :");
         map.put(drawPileEmptyMessage, "La pioche est vide");
         map.put(serverConnectionError, "Erreur connexion au serveur");
         map.put(waitRequestMessage, "Veuillez patienter, vous avez déjà une requête au serveur en cours de traitement ...");
         map.put(viewLastMoveLabel, "Visionner dernier coup");
        map.put(screenshotHint, "Cliquez ici pour faire une copie d' écran");
         map.put(errorPrefix, "Erreur : ");
         map.put(soundLabel, "Son");
        map.put(gameStatusTitle, "Statut de la partie");
        map.put(playersListTitle2, "Liste des joueurs");
        map.put(rulesLabel, "Règles");
        map.put(showRulesLabel, "Afficher les règles");
         map.put(jokerPossibleValuesMessage, "Valeur possibles du joker au début du tour : ");
        map.put(leftGameMessage, " a quitté la partie");
         map.put(enteredRoomMessage, " est entré dans la salle");
         map.put(votedRestartMessage, " a voté pour recommencer la partie");
        map.put(officialRulesLabel, "Règles officielles");
        map.put(exchangeTilesLabel, "Echanger jetons");
        // Same key "093" as validateLabel, which was given "Valider" earlier, so this put leaves
        // the entry unchanged.
        map.put(validateLabel2, "Valider");
        map.put(playerPrefixM, "Le joueur ");
        map.put(winsPrefix, " gagne ");
        map.put(pointsSuffix, " point(s)");
        
        // Status message texts; "1005" and "2006" to "2009" are given no entry here, so they
        // resolve to missingTranslationText.
        map.put(alreadyConnectedMessage, "Déjà connecté!");
         map.put(operationFailedMessage, "Erreur : opération non réalisée");
         map.put(authErrorMessage, "Erreur authentification");
         map.put(noResultMessage, "Aucun résultat");
         map.put(unexpectedErrorMessage, "Erreur innatendue");
         map.put(firstPlaceOtherGameMessage, "Vous occupez déjà la première place sur une autre partie en cours");
         map.put(wrongGamePasswordMessage, "Mot de passe de la partie incorrect");
         map.put(gameInterruptedNoMoveMessage, "La partie est interrompue, vous ne pouvez plus déplacer de jetons");
         map.put(gameAlreadySavedMessage, "La partie est déjà sauvegardée!");
         map.put(authIncorrectMessage, "Erreur, authentification incorrecte!");
         map.put(createGameErrorMessage, "Erreur, impossible de créer la partie");
         map.put(gameNoLongerExistsMessage, "Erreur, la partie n'existe plus sur le serveur");
         map.put(roomNameTakenMessage, "Ce nom de salle est déjà pris, veuillez en choisir un autre");
         map.put(privateRoomSubscriptionMessage, "Il faut être abonné pour avoir le droit de créer une salle privée");
         map.put(roomNotExistMessage, "Erreur cette salle n'existe pas");
         map.put(onlyOwnerModifyMessage, "Seul le propriétaire peut modifier ou supprimer la salle");
         map.put(notAllowedJoinRoomMessage, "Vous n'êtes pas autorisé à rejoindre cette salle");
         map.put(wrongRoomPasswordMessage, "Mot de passe incorrect pour accèder à la salle");
         map.put(roomNotFoundMessage, "La salle n'existe pas");
         map.put(noRoomPermissionMessage, "Vous n'avez pas le droit de créer/modifier une salle");

        
        
        // Uses the entry value of lobbyToggleFlag. Example: entering with lobbyToggleFlag true and
        // Lobby.toggleFlag false leaves Lobby.toggleFlag true once the map is returned; with
        // lobbyToggleFlag false, Lobby.toggleFlag is untouched.
        if(toggle)
            Lobby.toggleFlag = !Lobby.toggleFlag;
        return map;
    }
    
    /**
     * Builds a new English table over the French one, so a key not put here keeps its French text.
     */
    public ConcurrentHashMap<String, String> chargeTraductionEn()
    {
        // Taken before chargeTraductionFr runs. The final step combines it with Lobby.toggleFlag
        // as that call left it, and chargeTraductionFr does not write lobbyToggleFlag itself.
        boolean toggle;
        toggle = lobbyToggleFlag;
        

        // Loading the base also performs chargeTraductionFr's inversion of Lobby.toggleFlag
        // whenever lobbyToggleFlag is true. Codes never written below, such as cancelLabel "061"
        // or noResultMessage "1003", keep "Annuler" and "Aucun résultat".
        ConcurrentHashMap<String, String> map = chargeTraductionFr();

        // Codes "001" to "027" receive English texts here.
        map.put(onlineUsersTitle, "Online users");
        map.put(joinLabel, "Join");
        map.put(infoLabel, "Info");
        map.put(deleteLabel, "Delete");
        map.put(sendPrivateMessageLabel, "Send private message");
        map.put(ignoreLabel, "Ignore");
        map.put(authorizeLabel, "Authorize");
        map.put(addFriendLabel, "Add to friends list");
        map.put(removeFriendLabel, "Remove from friends list");
        map.put(profileLabel, "Profil");
        map.put(rankingLabel, "Ranking");
        map.put(errorLabel, "Error");
        
        map.put(messageFromPrefix, "Message from ");
        map.put(blankFirst, "");
        map.put(blankSecond, "");
        map.put(connectedSuffix, " is now online" );
        map.put(blankThird, "");
        map.put(disconnectedSuffix, " is now offline");
        map.put(addUserError, "Server connection error : the user can not be added");
        map.put(removeUserError, "Server connection error : the user can not be removed");
        map.put(blockUserError, "Server connection error : user can not be block");
        map.put(unblockUserError, "Server connection error : user can not be unblock");
        map.put(smileyLimitPrefix, "You can not insert more than ");
        map.put(smileyLimitSuffix, " smileys in your message");
        map.put(gameLabel, "Game");
        map.put(playersListTitle, "Players");
        map.put(spaceText, " ");
        // Code "028" gets "Status" here, so its text differs between the two tables.
        map.put(blankFourth, "Status");
        map.put(blankFifth, "");
        // From this code on, the texts written here are in French, so an English table shows
        // French for these entries as well.
        map.put(notConnectedWarning, " n'est pas connecté, vous ne pouvez pas lui remettre de messages");
        
        map.put(quitLabel, "Quitter");
        map.put(menuLabel, "Menu");
        map.put(searchPlayerLabel, "Rechercher un joueur");
        map.put(roomsLabel, "Salles");
        map.put(generalRoomsLabel, "Salles générales");
        map.put(userRoomsLabel, "Salles des utilisateurs");
        map.put(manageRoomsLabel, "Gèrer vos salles");
        map.put(joinRoomLabel, "Rejoindre une salle");
        map.put(windowsLabel, "Fenêtres");
        map.put(friendsListLabel, "Liste d'amis");
        map.put(blankSixth, "");
        map.put(blankSeventh, "");
        map.put(boardSizeLabel, "Taille plateau");
        map.put(normalLabel, "Normal");
        map.put(largeLabel, "Grand");
        map.put(giantLabel, "Géant");
        
        // Codes "047" to "0130" are never written in this method, so they keep the texts the base
        // map gave them; only "0131" to "0133" are written again.
        map.put(releaseNotesLabel, "Notes de version");
        map.put(disableAutoScrollLabel, "Désactiver auto scroll tchat (position automatique de l'ascenseur sur le dernier message)");
        map.put(enableAutoScrollLabel, "Activer auto scroll tchat (position automatique de l'ascenseur sur le dernier message)");
        
        // Game event codes from "29" are written again here, with French texts.
        map.put(gameSavedInterruptedMessage, "La partie a été sauvegardée et interrompue");
        map.put(saveProposalRejectedMessage, "Proposition de sauvegarde rejettée");
        map.put(playerPrefixA, "Le joueur ");
        map.put(playerNotConnectedMessage, "ne semble plus être connecté. Vous pouvez voter son expulsion de la partie ou attendre qu'il revienne sur la partie");
        map.put(playerPrefixB, "Le joueur ");
        map.put(proposesSaveMessage, " propose d'interrompre et de sauvegarder la partie");
        map.put(playerPrefixC, "Le joueur ");
        map.put(playerExcludedMessage, " a exclu le joueur ");
        map.put(ofGameSuffix, " de la partie");
        map.put(playerPrefixD, "Le joueur ");
        map.put(playerLeftMessage, " a quitté la partie");
        map.put(gameResumeMessage, "Reprise de la partie");
        map.put(playersNotReadyMessage, "Tous les joueurs ne sont pas prêt");
        map.put(gameAlreadyStartedMessage, "La partie a déjà commencée");
        map.put(playersNotReadyToStartMessage, "Tous les joueurs ne sont pas prêt pour lancer la partie");
        map.put(notEnoughPlayersMessage, "Pas assez de joueurs pour lancer la partie");
        map.put(notHostMessage, "Impossible, vous n'êtes pas l'hôte de la partie");
        map.put(playerPrefixE, "Le joueur ");
        map.put(playedTilesMessage, " a placé des jetons");
        map.put(playerPrefixF, "Le joueur ");
        map.put(firstTilesPlayedMessage, " a placé ses premiers jetons");
        map.put(playerPrefixG, "Le joueur ");
        map.put(drawTileInvalidFirstMove, " pioche un jeton car son premier coup n'est pas valide");
        map.put(playerPrefixH, "Le joueur ");
        map.put(penaltyThreeTilesMessage, " reçoit une pénalité de 3 jetons car son coup est invalide");
        map.put(playerPrefixI, "Le joueur ");
        map.put(drawTileMessage, " pioche un jeton");
        map.put(turnTimeoutMessage, "Temps limite du tour écoulé... (");
        map.put(gameEndPlayerPrefix, "Fin de la partie : joueur ");
        map.put(winnerSuffix, " vainqueur!");
        map.put(gameFinishedMessage, "La partie est terminée!");
        map.put(notYourTurnMessage, "Ce n'est pas à votre tour de jouer");
        map.put(playerPrefixJ, "Le joueur ");
        map.put(tilesExchangedMessage, " a échangé des jetons");
        map.put(playerPrefixK, "Le joueur ");
        map.put(passTurnMessage, " passe son tour");
        map.put(playerPrefixL, "Le joueur ");
        map.put(penaltyPointsMessage, " reçoit une pénalité de 15 points");
        map.put(jokerHintMessage, "Double cliquer sur le joker pour définir la lettre qu'il remplace");
        // gameEndPlayerPrefix and winnerSuffix were already put a few entries above; the later put
        // wins, so their final texts are "Fin de la partie : joueurs " and " vainqueurs
        // (Egalité)!". Together with multipleWinnersSuffix below, which becomes " vainqueur",
        // these three entries differ from the base table.
        map.put(gameEndPlayerPrefix, "Fin de la partie : joueurs ");
        map.put(winnerSuffix, " vainqueurs (Egalité)!");
        map.put(gameEndPrefix, "Fin de la partie : ");
        map.put(multipleWinnersSuffix, " vainqueur");
        
         // hostTimeoutMessage "MI33" is not written in this method and keeps its base text.
         map.put(invalidCombinationMessage, "Le jeton n'est pas dans une combinaison valide :  ");
         map.put(invalidCombinationAlert, "Combinaison invalide! ");
         map.put(jokerNotPutBackMessage, "Vous n'avez pas reposé le joker que vous avez pris");
         map.put(firstMoveUsedTilesRule,"Vous n'avez pas le droit d'utiliser les jetons déjà posés sur la table lors de votre premier coup.");
         map.put(firstMoveMin15Rule,"La valeur totale de vos jetons doit être supérieure à 15 points lors de votre premier coup");
         map.put(firstMoveMin30Rule,"La valeur totale de vos jetons doit être supérieure à 30 points lors de votre premier coup");
         map.put(gameInterruptedMovesMessage,"La partie est interrompue, vous ne pouvez pas effectuez de mouvements pour le moment");
         map.put(gameEndedMovesMessage,"La partie est terminée, vous ne pouvez plus effectuer de mouvements");
         map.put(jokerSeriesColorError,"Ce jeton ne peut pas remplacer le joker, erreur couleur serie");
         map.put(jokerSequenceColorError,"Ce jeton ne peut pas remplacer le joker, erreur couleur séquence");
         map.put(tileNotReplaceJokerMessage,"Ce jeton ne remplace pas le joker ");
         map.put(jokerFirstMoveError,"Pas le droit de prendre le joker au premier coup");
         map.put(jokerFromGridError,"Vous ne pouvez pas récupèrer de jeton de la grille, hormis le joker");
         map.put(tileSelectionError,"Erreur sélection du jeton");
         map.put(notYourTurnMessage2,"Ce n'est pas à votre tour de jouer");
         map.put(gameInterruptedMovesMessage2,"La partie est interrompue, vous ne pouvez pas effectuez de mouvements pour le moment");
         map.put(gameEndedMovesMessage2,"La partie est terminée, vous ne pouvez plus effectuer de mouvements");
         map.put(tileNotOnRackError,"Vous ne pouvez pas prendre un jeton qui n'était pas sur votre plaquette avant ce tour");
         map.put(jokerValueError,"Erreur valeur joker");
         map.put(jokerFirstMoveError2,"Pas le droit de prendre le joker au premier coup");
         map.put(jokerFromTableError,"Pas le droit de prendre le joker avec un jeton de la table");
         map.put(selectTileToMoveMessage,"Sélectionnez un jeton à déplacer");
        map.put(incorrectMoveMessage, "Mouvement incorrect");
        map.put(jokerMustBeValidMessage, "Le joker doit être dans une combinaison valide au moment de le récupèrer");
        map.put(jokerAlreadyTakenMessage, "Vous avez déjà pris ce joker");
        map.put(jokerValueLockedMessage, "Ce joker ne peut plus avoir cette valeur");
        map.put(maxTilesPerTurnMessage, "Nombre maximum de jetons pouvant être posés par tour atteint");
        map.put(letterPrefix, "La lettre ");
        map.put(letterNoWordSuffix, " n'appartient à aucun mot valide de la grille");
        map.put(firstTurnFiveLettersRule, "Vous devez placer un mot d'au moins 5 lettres au premier tour");
        map.put(serverConnectingMessage, "Connexion serveur ...");
         map.put(tileSelectionError2, "Erreur sélection jeton");
         map.put(startLabel, "Commencer");
        map.put(startGameLabel, "Commencer la partie");
        map.put(restartGameLabel, "Relancer la partie");
        map.put(validateDrawLabel, "Valider/Piocher");
        map.put(saveLabel, "Sauvegarder");
        map.put(restartLabel, "Recommencer");
        map.put(supportOrTableLabel, "Support ou table");
        map.put(supportLabel, "Support");
        map.put(officialRulesRummikubTitle, "Règles officielles du rummikub");
        map.put(speedyRummyRules, "Le speedy rummy est une variante du Rummy. Les règles sont identiques au Rummy, mais les jetons ne vont que de 1 à 7. Les parties sont ainsi plus rapides.\nIl faut poser un minimum de 15 points au premier coup.");
        map.put(crazyRummyRules, "Le Crazy Rummy est une version délirante du Rummy. Chaque jeton sur la table de jeu est valide s'il appartient soit à une combinaison horizontale valide, soit une combinaison verticale valide.\nComme au Rummy il faut 30 points au premier coup.");
        map.put(rummyDefiRules, "Rummy défi est une variante du Rummy qui ne se joue qu'à 2 joueurs. Au début de la partie chaque joueur dispose de 30 jetons. Ce qui permet d'ouvrir rapidement le jeu.");
         map.put(openGameLabel, "Partie ouverte");
         map.put(privateGameLabel, "Partie privée");
         map.put(enterPasswordLabel, "Saisissez le mot de passe");
         map.put(gameRulesLabel, "Règles de la partie");
         map.put(readyLabel, "Prêt");
         map.put(takeSeatLabel, "Prendre place");
        map.put(disconnectedLabel, "déconnecté");
        map.put(voteLabel, "Voter");
         map.put(gameNotStartedMessage, "La partie n'est pas encore lancée");
         map.put(remainingPrefix, "Il reste");
        map.put(tilesInDrawPileSuffix, "jetons dans la pioche");
        map.put(turnsPlayedSuffix, "tours joués");
        map.put(gameInterruptedSavedMessage, "La partie a été interrompue et sauvegardée. La partie peut être relancée lorsque tous les joueurs seront prêts.");
         map.put(yourTurnMessage, "A votre tour de jouer");
         map.put(turnOfPrefix, "Au tour de ");
         map.put(playingSuffix, "de jouer");
         map.put(lastMoveLabel, "Dernier coup :");
         map.put(drawPileEmptyMessage, "La pioche est vide");
         map.put(serverConnectionError, "Erreur connexion au serveur");
         map.put(waitRequestMessage, "Veuillez patienter, vous avez déjà une requête au serveur en cours de traitement ...");
         map.put(viewLastMoveLabel, "Visionner dernier coup");
        map.put(screenshotHint, "Cliquez ici pour faire une copie d' écran");
         map.put(errorPrefix, "Erreur : ");
         map.put(soundLabel, "Son");
        map.put(gameStatusTitle, "Statut de la partie");
        map.put(playersListTitle2, "Liste des joueurs");
        map.put(rulesLabel, "Règles");
        map.put(showRulesLabel, "Afficher les règles");
         map.put(jokerPossibleValuesMessage, "Valeur possibles du joker au début du tour : ");
        map.put(leftGameMessage, " a quitté la partie");
         map.put(enteredRoomMessage, " est entré dans la salle");
         map.put(votedRestartMessage, " a voté pour recommencer la partie");
        map.put(officialRulesLabel, "Règles officielles");
        map.put(exchangeTilesLabel, "Echanger jetons");
        // playerPrefixM, winsPrefix and pointsSuffix are not written after this point, so their
        // texts come from the base.
        map.put(validateLabel2, "Valider");
        
        // noResultMessage "1003", unexpectedErrorMessage "1004" and codes "2016" to "2019" are not
        // written here and keep their base texts.
        map.put(alreadyConnectedMessage, "Déjà connecté!");
         map.put(operationFailedMessage, "Erreur : opération non réalisée");
         map.put(authErrorMessage, "Erreur authentification");
         map.put(firstPlaceOtherGameMessage, "Vous occupez déjà la première place sur une autre partie en cours");
         map.put(wrongGamePasswordMessage, "Mot de passe de la partie incorrect");
         map.put(gameInterruptedNoMoveMessage, "La partie est interrompue, vous ne pouvez plus déplacer de jetons");
         map.put(gameAlreadySavedMessage, "La partie est déjà sauvegardée!");
         map.put(authIncorrectMessage, "Erreur, authentification incorrecte!");
         map.put(createGameErrorMessage, "Erreur, impossible de créer la partie");
         map.put(gameNoLongerExistsMessage, "Erreur, la partie n'existe plus sur le serveur");
         map.put(roomNameTakenMessage, "Ce nom de salle est déjà pris, veuillez en choisir un autre");
         map.put(privateRoomSubscriptionMessage, "Il faut être abonné pour avoir le droit de créer une salle privée");
         map.put(roomNotExistMessage, "Erreur cette salle n'existe pas");
         map.put(onlyOwnerModifyMessage, "Seul le propriétaire peut modifier ou supprimer la salle");
        
        // Tests Lobby.toggleFlag as chargeTraductionFr left it, and sets lobbyToggleFlag to the
        // opposite of its own entry value; when Lobby.toggleFlag is false, lobbyToggleFlag is left
        // alone. Example: entry false with Lobby.toggleFlag true gives no inversion in the base
        // load, so lobbyToggleFlag becomes true and later decode calls stop after the first
        // marker. Entry true with Lobby.toggleFlag false: the base load turns Lobby.toggleFlag
        // true, so lobbyToggleFlag becomes false.
        if(Lobby.toggleFlag)
            lobbyToggleFlag = !toggle;
        return map;
    }

    
    
    /**
     * Wraps a code so that decode can find and replace it later. Example: encode(cancelLabel)
     * gives "[{061}]", which decodes to "Annuler". The code is not checked against the table, and
     * a "}]" inside it would end the marker early when decoded.
     */
    public static String encode(String _input)
    {
        // Uses the current static delimiters, so changing encodePrefix or encodeSuffix also
        // changes what decode looks for.
        return encodePrefix.concat(_input).concat(encodeSuffix);
    }
    
    // Replaces each [{key}] marker in the text with its translation
    public String decode(String _input)
    {
        // Taken before the null check and the scan. If it is true on entry, only the first
        // complete marker is replaced and the rest is copied unchanged: with the French table,
        // "[{071}][{061}]" gives "Supprimer[{061}]", while with false it gives "SupprimerAnnuler".
        boolean toggle;
        toggle = lobbyToggleFlag;
        
        // Null input returns null rather than a string, and main exercises this case.
        if(_input == null)
            return null;
        
        // j marks the start of the input not yet copied to builder, index the current prefix and k
        // its suffix; in each round the text from j up to index is copied literally before the
        // translation.
        int j = 0;
        int k = -1;
        String keyValue = null;
        StringBuilder builder = new StringBuilder();
        // The first search starts at the beginning of the input; when no prefix is present, the
        // loop is skipped and the whole input is appended unchanged.
        int index = _input.indexOf(encodePrefix, j);
        
        // Each full round consumes one complete marker and moves j past it.
        while(index != ( -1 ))
        {
            // Searched from the prefix position itself. With "[{" and "}]" the earliest possible
            // match is two characters later, which keeps the key substring bounds valid; this
            // holds only while the suffix cannot begin inside the prefix.
            k = _input.indexOf(encodeSuffix, index);
            if(k != ( -1 ))
            {
                // The key is the exact text between the delimiters, with no trimming, so "[{
                // 071}]" looks up " 071". Markers do not nest: in "[{a[{b}]" the key is "a[{b",
                // which has no entry and becomes missingTranslationText.
                keyValue = _input.substring(index + encodePrefix.length(), k);

                // Copies the literal text between the previous marker, or the start, and this
                // prefix.
                builder.append(_input.substring(j, index));
                // An unknown key expands to missingTranslationText through getTraduction, never
                // back to its raw code.
                builder.append(this.getTraduction(keyValue));
                // Scanning runs over the input only, so text inserted from the table is never
                // itself expanded, even if it contains the delimiters.
                j = k + encodeSuffix.length();
                index = _input.indexOf(encodePrefix, j);
                
                // Stops after the first replacement when the entry snapshot was true; the
                // remaining input, markers included, is appended as is after the loop.
                if(toggle)
                {
                    index = -1;
                    break;
                }
            }
            else
            {
                // A prefix with no later suffix ends the scan, and everything from j on, including
                // that "[{", is copied unchanged. Example: "x[{071" returns "x[{071".
                break;
            }
            
            if(toggle)
                break;
        }
        
        // Appends the tail after the last replaced marker, or the whole input when nothing was
        // replaced.
        builder.append(_input.substring(j));
        
        return builder.toString();
    }
    
    /**
     * Looks up one code in this instance's table; decode calls it once per marker, and callers can
     * also pass a key field directly, for example getTraduction(Traduction.cancelLabel) returns
     * "Annuler" from either table. A null tag makes ConcurrentHashMap.get throw
     * NullPointerException, since that map takes no null keys.
     */
    public String getTraduction(String _tag)
    {
        // The instance map is read here, so the result depends on the language chosen at
        // construction.
        String retour = translations.get(_tag);
        // ConcurrentHashMap stores no null values, so null here can only mean the code is absent,
        // for example "1005", and missingTranslationText is returned.
        if(retour==null)
            retour = this.missingTranslationText;
        
        return retour;
    }
    
    /**
     * Demonstration entry point showing decode on one marker and on null.
     */
    public static void main(String[] _args)
    {
        // Uses the no-argument constructor, so the table comes from defaultLanguage.
        Traduction t = new Traduction();
        // Trace: "[{" is found at 6 and "}]" at 10, so the key is "71" and "<errm>" plus "Le jeton
        // n'est pas dans une combinaison valide :  " are appended. Scanning resumes at 12, and
        // since "{49}" has no "[" before it, "9V{49}</errm>" is copied as is.
        System.out.println(t.decode("<errm>[{71}]9V{49}</errm>"));
        // decode returns null here, and println prints the text "null" for a null String.
        System.out.println(t.decode(null));
    }
}
