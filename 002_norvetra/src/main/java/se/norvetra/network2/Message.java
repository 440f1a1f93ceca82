/*
 * Names every request kind the client and server exchange, and each constant selects one operation
 * on the other side.
 */
package se.norvetra.network2;

/**
 * The message types exchanged between client and server.
 */
public enum Message {

    /**
     * Each constant's ordinal follows its position, so inserting a constant above another changes
     * the ordinals after it. Renaming a constant changes what name() and valueOf() use.
     */
    GetNetWorkStatus,
    KeepAlive,
    WhoAmI,
    HashToUser,
    SendFile,
    GetAllDatabaseDate,
    LookupDatabaseDate,
    FetchDatabase,
    ChangePassword,
    GetVirtualFile,
    ReadFile,
    WriteFile,
    CreateFile,
    CopyFile,
    RenameFile,
    DeleteFile,
    ReverseDeleteFile,
    GetCRC,
    GetGeometraProjects,
    DeleteGeometraProjects,
    GetGeoemtraFilesFromProject,
    GetGeometraCRC,
    GetGeometraFileContent,
    SendGeometraFile,
    CreateGeometraDirectory,
    GetGeometraVersionTracker,
    HasActiveGeometraLisence,
    GetEkalkylProjectDirectories,
    GetEkalkylFileNamesInProject,
    GetEkalkylFileContent,
    SendEkalkylFileContent,
    GetEkalkylCRC,
    CreateBridgeMount,
    ConnectBridgeMount,
    RemoveBridgeFriend,
    LookAtMyBridges,
    EncryptMessage,
}
