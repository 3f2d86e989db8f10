-- deletes hygiene group id with its areas and their standards
delete from Health_BiaoZhun where qyid in (select '' || qyid from Health_Quyu where zid = :id);
delete from Health_Quyu where zid = :id;
delete from Health_Zu where zid = cast(:id as integer)
